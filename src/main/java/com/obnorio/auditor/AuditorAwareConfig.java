/*
 * Publishes AuditorAwareImpl as the AuditorAware<String> bean that supplies the current auditor
 * name to Spring Data auditing.
 */
package com.obnorio.auditor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.domain.AuditorAware;

@Configuration
public class AuditorAwareConfig {

    @Bean
    public AuditorAware<String> auditorAwareImpl() {
        return new AuditorAwareImpl();
    }
}
