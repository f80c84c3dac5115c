/*
 * Builds the span-reporting chain: a Kafka sender factory configured from TracePropertiesUtil, an
 * async reporter on the KafkaSender it yields, a Tracing named after the application, and an
 * HttpTracing factory over that Tracing. Spring links the steps through method parameters, and
 * each bean backs off when the application defines its own.
 */
package com.calvatro.architecture.trace.spring.boot.configuration;

import brave.Tracing;
import brave.spring.beans.HttpTracingFactoryBean;

import com.calvatro.architecture.trace.spring.TraceSpringContext;
import com.calvatro.architecture.trace.utils.TracePropertiesUtil;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

import zipkin2.reporter.beans.AsyncReporterFactoryBean;
import zipkin2.reporter.beans.KafkaSenderFactoryBean;
import zipkin2.reporter.kafka11.KafkaSender;

public class TraceClientZipkinCommonConfiguration implements EnvironmentAware {

    /**
     * Set through EnvironmentAware before the bean methods on this configuration run, so tracing()
     * can read it.
     */
    private Environment environment;

    @Bean
    @ConditionalOnMissingBean
    public KafkaSenderFactoryBean kafkaSenderFactoryBean() {
        KafkaSenderFactoryBean kafkaSenderFactoryBean = new KafkaSenderFactoryBean();
        kafkaSenderFactoryBean.setTopic(TracePropertiesUtil.getKafkaSenderTopic());
        kafkaSenderFactoryBean.setBootstrapServers(TracePropertiesUtil.getKafkaSenderAddress());
        return kafkaSenderFactoryBean;
    }

    @Bean
    @ConditionalOnMissingBean
    public AsyncReporterFactoryBean asyncReporterFactoryBean(KafkaSender kafkaSender) {
        AsyncReporterFactoryBean asyncReporterFactoryBean = new AsyncReporterFactoryBean();
        asyncReporterFactoryBean.setSender(kafkaSender);
        // On close, the reporter waits up to 500 milliseconds for queued spans to flush.
        asyncReporterFactoryBean.setCloseTimeout(500);
        return asyncReporterFactoryBean;
    }

    @Bean
    @ConditionalOnMissingBean
    public Tracing tracing() {
        // If spring.application.name is unset, getProperty returns null, and null is what
        // getTracing receives.
        return TraceSpringContext.getTracing(environment.getProperty("spring.application.name"));
    }


    @Bean
    @ConditionalOnMissingBean
    public HttpTracingFactoryBean httpTracingFactoryBean(Tracing tracing) {
        HttpTracingFactoryBean httpTracingFactoryBean = new HttpTracingFactoryBean();
        httpTracingFactoryBean.setTracing(tracing);
        return httpTracingFactoryBean;
    }


    @Bean
    @ConditionalOnMissingBean
    public TraceSpringContext traceSpringContext() {
        return new TraceSpringContext();
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
