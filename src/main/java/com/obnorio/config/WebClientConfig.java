package com.obnorio.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class WebClientConfig {


    /**
     * Relative request paths on this client resolve against the bank core's base URL (core.url).
     */
    @Bean
    WebClient webClient(@Value("${core.url}") String coreUrl) {

        return WebClient.builder()
                .baseUrl(coreUrl)
                .build();
    }

    @Bean
    RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
