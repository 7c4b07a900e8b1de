/*
 * Starts the Spring Boot service and turns on Feign clients, @Async methods, caching, method-level
 * security checks and JPA auditing, whose current-auditor value comes from the bean named
 * auditorAwareImpl.
 */
package com.obnorio;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;

@SpringBootApplication
@EnableFeignClients
@EnableAsync
@EnableCaching
@EnableJpaAuditing(auditorAwareRef = "auditorAwareImpl")
@EnableMethodSecurity
public class ObnorioApplication {

    public static void main(String[] args) {
        // Builds and starts the application context, scanning from this class's package.
        SpringApplication.run(ObnorioApplication.class, args);
    }
}
