/*
 * Gets a token by POSTing a resource-owner password grant, as a form, to the URL in the
 * auth.keycloak-training.url property. It returns the decoded JSON body as a map. Both
 * collaborators come in through the constructor.
 */
package com.obnorio.logic.service.impl;

import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class ApiServiceRestTemplate {

    private final RestTemplate restTemplate;
    private final Environment env;

    public ApiServiceRestTemplate(RestTemplate restTemplate,Environment env) {
        this.restTemplate = restTemplate;
        this.env=env;}


    public Map<String,Object> getToken(){
        try {
            String url = env.getProperty("auth.keycloak-training.url");
            // LinkedMultiValueMap keeps insertion order. With the form content type set below,
            // RestTemplate's form converter writes these four pairs as a URL-encoded body.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            params.add("username", "USERNAME_PLACEHOLDER");
            params.add("password", "PASSWORD_PLACEHOLDER");
            params.add("client_id", "CLIENT_ID_PLACEHOLDER");
            params.add("grant_type", "password");
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);
            ResponseEntity<Map> response = restTemplate.exchange(url, HttpMethod.POST, requestEntity, Map.class);
            return response.getBody();
        }catch (Exception e){
            return null;
        }
    }
}
