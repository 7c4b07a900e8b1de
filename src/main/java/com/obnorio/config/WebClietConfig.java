package com.obnorio.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class WebClietConfig {


    /**
     * Relative request paths on this client resolve against the fixed base URL.
     */
    @Bean
    WebClient webClient() {

        return WebClient.builder()
                .baseUrl("http://203.0.113.6:3020/")
                .build();
    }
}
