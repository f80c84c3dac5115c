/*
 * Builds a Brave Tracing for a given service name whose reporter passes each finished span to the
 * Reporter bean of a Spring context held in a static field.
 */
package com.calvatro.architecture.trace.spring;

import brave.Tracing;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

import zipkin2.reporter.Reporter;

public class TraceSpringContext implements ApplicationContextAware {

    /**
     * Static so the reporter lambda in getTracing can reach it. It must be set before the first
     * span is reported.
     */
    private static ApplicationContext applicationContext;

    public static Tracing getTracing(String serviceName) {
        // Looked up per span: tracing() runs before this bean has the context.
        return Tracing.newBuilder().localServiceName(serviceName).spanReporter(span -> applicationContext.getBean(Reporter.class).report(span)).build();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // All Tracing instances built here share this field, so the last context set is used for
        // every one of them.
        TraceSpringContext.applicationContext = applicationContext;
    }
}
