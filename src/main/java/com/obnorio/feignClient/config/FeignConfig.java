/*
 * Configures the Feign clients that use this class. Every outgoing request gets a bearer token
 * from ApiServiceRestTemplate, responses are read through a single UTF-8 string converter, and
 * request bodies are written with Spring Boot's default converters.
 */
package com.obnorio.feignClient.config;

import com.obnorio.logic.service.impl.ApiServiceRestTemplate;

import feign.RequestInterceptor;
import feign.codec.Decoder;
import feign.codec.Encoder;
import feign.optionals.OptionalDecoder;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.ResponseEntityDecoder;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

@Configuration
public class FeignConfig {

    @Autowired
    private ApiServiceRestTemplate apiServiceRestTemplate;

    @Bean
    public RequestInterceptor requestInterceptor() {
        return requestTemplate -> {
            // getToken runs on every Feign call, before the request is sent. If it fails, or the
            // result has no "access_token" entry, the call fails without reaching the remote
            // service.
            final String accessToken = apiServiceRestTemplate.getToken().get("access_token").toString();
            requestTemplate.header("Authorization", "Bearer " + accessToken);

        };
    }

    @Bean
    public Decoder feignDecoder() {
        // Only this converter is offered, so responses decode to String. The other converters are
        // left out and JSON is not mapped to objects here.
        HttpMessageConverter<String> stringConverter =
                new StringHttpMessageConverter(StandardCharsets.UTF_8);

        ObjectFactory<HttpMessageConverters> objectFactory =
                () -> new HttpMessageConverters(stringConverter);

        // The layers wrap the decoder so methods may return Optional or ResponseEntity around the
        // decoded body.
        return new OptionalDecoder(
                new ResponseEntityDecoder(new SpringDecoder(objectFactory)));
    }

    @Bean
    public Encoder feignEncoder() {
        // The no-argument HttpMessageConverters carries Boot's default converters, so request
        // bodies, unlike responses, can be serialized as JSON.
        ObjectFactory<HttpMessageConverters> objectFactory =
                () -> new HttpMessageConverters();
        return new SpringEncoder(objectFactory);
    }


}
