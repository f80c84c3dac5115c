/*
 * A filter proxy that builds a Brave TracingFilter from the Tracing bean in the web application
 * context when it initializes its delegate, so servlet requests are traced.
 */
package com.calvatro.architecture.trace.web.filter;

import javax.servlet.Filter;

import brave.Tracing;
import brave.servlet.TracingFilter;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

public class TraceInterceptor extends DelegatingFilterProxy {

    @Override
    protected Filter initDelegate(WebApplicationContext webApplicationContext) {
        return TracingFilter.create(webApplicationContext.getBean(Tracing.class));
    }
}
