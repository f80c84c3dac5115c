/*
 * Registers three client-side tracing beans: the filter-side TraceInterceptor for app-to-app
 * calls, a cloud MVC interceptor, and a post-processor that adds trace data to RestTemplate
 * instances.
 */
package com.calvatro.architecture.trace.spring.boot.configuration;

import com.calvatro.architecture.trace.cloud.TraceRestTemplateBeanPostProcessor;
import com.calvatro.architecture.trace.cloud.interceptor.CloudTraceInterceptor;
import com.calvatro.architecture.trace.web.filter.TraceInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * app -> app/filter cloud/interceptor...
 */
public class TraceClientCommonConfiguration {

    /**
     * app -> app 使用filter  链路发送端
     */
    @Bean(name = "odyTraceInterceptor")
    @ConditionalOnMissingBean()
    public TraceInterceptor traceInterceptor() {
        // Skipped when the context already holds a TraceInterceptor, so an application bean of
        // that type replaces this one.
        return new TraceInterceptor();
    }

    /**
     * cloud MVC 链路拦截器
     */
    @Bean(name = "cloudMvcInterceptor")
    @ConditionalOnMissingBean
    public CloudTraceInterceptor cloudMvcTraceInterceptor() {
        return new CloudTraceInterceptor();
    }


    /**
     * 为 RestTemplate 添加链路信息
     */
    @Bean
    public TraceRestTemplateBeanPostProcessor restTemplateBeanPostProcessor() {
        // Unlike the two interceptors this bean has no missing-bean condition, so it is registered
        // even if another post-processor of this type exists.
        return new TraceRestTemplateBeanPostProcessor();
    }

}
