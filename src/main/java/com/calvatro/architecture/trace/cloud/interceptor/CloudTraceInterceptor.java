/*
 * Copies the handler mapping's best matching path pattern into the request attribute "http.route"
 * before each handler runs. The class registers itself with Spring MVC through the
 * WebMvcConfigurer callback, so one object fills both roles.
 */
package com.calvatro.architecture.trace.cloud.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

public class CloudTraceInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // If no pattern was matched, the attribute is set to null.
        request.setAttribute("http.route", request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE));
        // Always true, so every request continues to its handler.
        return true;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registers this same instance, not a new one.
        registry.addInterceptor(this);
    }
}
