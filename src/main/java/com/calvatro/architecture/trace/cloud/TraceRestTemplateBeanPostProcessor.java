/*
 * Adds a Brave tracing interceptor to every RestTemplate bean once Spring has initialized it, so
 * its outgoing calls carry trace context. Spring sets the bean factory through setBeanFactory
 * before this processor handles any bean.
 */
package com.calvatro.architecture.trace.cloud;

import brave.http.HttpTracing;
import brave.spring.web.TracingClientHttpRequestInterceptor;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.web.client.RestTemplate;

public class TraceRestTemplateBeanPostProcessor implements BeanPostProcessor, BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        if (bean instanceof RestTemplate) {
            ((RestTemplate) bean).getInterceptors().add(TracingClientHttpRequestInterceptor.create(beanFactory.getBean(HttpTracing.class)));
        }
        // The same instance is returned, so the bean is never replaced.
        return bean;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }
}
