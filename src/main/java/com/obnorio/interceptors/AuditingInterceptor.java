/*
 * Spring MVC interceptor that writes one info log line before each handler it is registered for
 * runs.
 */
package com.obnorio.interceptors;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Logs every handled request: method, path and caller (the token's preferred_username, else
 * the remote address).
 */
@Component
public class AuditingInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AuditingInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Anonymous requests have no principal, so the client address is logged instead.
        String caller = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : request.getRemoteAddr();
        log.info("{} {} {}", request.getMethod(), request.getRequestURI(), caller);
        // Returning true lets the request continue to its handler; false would end it here.
        return true;
    }
}
