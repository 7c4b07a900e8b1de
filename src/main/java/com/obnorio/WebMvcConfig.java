/*
 * Sets two MVC defaults for the whole application. Responses fall back to JSON when content
 * negotiation finds no requested type, and every handled request passes through the injected
 * AuditingInterceptor.
 */
package com.obnorio;

import com.obnorio.interceptors.AuditingInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Autowired
    private AuditingInterceptor auditingInterceptor;

    @Override
    public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
        configurer.defaultContentType(MediaType.APPLICATION_JSON);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Registered with no path patterns, so the interceptor runs for all handler mappings and
        // not just a subset of URLs.
        registry.addInterceptor(auditingInterceptor);
    }


}
