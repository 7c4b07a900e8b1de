/*
 * Sends prompts to a text-generation HTTP API with a bearer key and returns the generated text.
 * respondePreguntas posts a plain prompt to urlAnswer3 and reads the first choice's text.
 * respondePreguntasV2 and V3 post chat messages to urlAnswer2 and read choices[0].message.content.
 * All three share one RestTemplate built in this class, and only the first choice of each reply is
 * used.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.data.ConversacionUsuario;
import com.obnorio.logic.service.ChatApiservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class ChatApiServiceImpl implements ChatApiservice {

    /**
     * Built directly rather than injected, so it uses RestTemplate's default request factory and
     * converters, not any configured RestTemplate bean.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    @Value("${openai.url}")
    private String url;
    @Value("${openai.urlAnswer2}")
    private String urlAnswer2;
    @Value("${openai.modelAnswer2}")
    private String modelAnswer2;
    @Value("${openai.apiKey}")
    private String apiKey;
    @Value("${openai.modelAnswer3}")
    private String modelAnswer3;
    @Value("${openai.urlAnswer3}")
    private String urlAnswer3;

    @Override
    public String respondePreguntas(String prompt, Double temp) {

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("model", modelAnswer3);
        requestBody.put("prompt", prompt);
        requestBody.put("max_tokens", 250);
        requestBody.put("temperature", temp);
        // Generation stops before the model starts a new " user:" or " assistant:" turn.
        // max_tokens caps the reply at 250 tokens.
        requestBody.put("stop", List.of(" user:", " assistant:"));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + apiKey);
        HttpEntity<Map<String, Object>> request = new HttpEntity<>(requestBody, headers);

        ResponseEntity<Map> response = restTemplate.postForEntity(urlAnswer3, request, Map.class);

        // A reply with no choices array, or an empty one, throws from getJSONArray or get(0), and
        // nothing here catches it. HTTP error statuses also surface as RestTemplate exceptions.
        JSONObject responseJson = new JSONObject(response.getBody());
        JSONArray choices = responseJson.getJSONArray("choices");
        JSONObject choiceObj = (JSONObject) choices.get(0);
        String text = (String) choiceObj.get("text");

        // The replacements remove these labels anywhere in the text. For example, " Assistant:
        // Hola RESPUESTA: si" becomes "  Hola  si". The patterns contain no regex metacharacters,
        // so they match literally.
        return text.replaceAll("Assistant:", "").replaceAll("assistant:", "").replaceAll("RESPUESTA:", "");

    }


    @Override
    public String respondePreguntasV2(List<ConversacionUsuario> lstConversation) {
        // The body is built as a JSONObject and sent as a string, so org.json, not RestTemplate's
        // converter, turns each ConversacionUsuario into JSON. No temperature is set, so the API's
        // default applies.
        JSONObject requestBody = new JSONObject();
        requestBody.put("messages", lstConversation);
        requestBody.put("model", modelAnswer2);
        requestBody.put("max_tokens", 450);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + apiKey);
        HttpEntity<String> request = new HttpEntity<>(requestBody.toString(), headers);

        ResponseEntity<Map> response = restTemplate.postForEntity(urlAnswer2, request, Map.class);

        JSONObject responseJson = new JSONObject(response.getBody());
        JSONArray choices = responseJson.getJSONArray("choices");
        JSONObject choiceObj = (JSONObject) choices.get(0);
        JSONObject messageObj = (JSONObject) choiceObj.get("message");
        String text = (String) messageObj.get("content");

        System.out.println("respuesta GPT: " + text);

        return text;
    }

    @Override
    public String respondePreguntasV3(String pregunta, Double temp) {

        List<ConversacionUsuario> conversacionUsuario = new ArrayList<>();
        // The question goes as a single user message with no earlier turns, unlike V2, which sends
        // the caller's whole list.
        conversacionUsuario.add(new ConversacionUsuario("user", pregunta));
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("model", modelAnswer2);
        requestBody.put("messages", conversacionUsuario);
        requestBody.put("max_tokens", 450);
        requestBody.put("temperature", temp);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + apiKey);
        // Here the map itself is the body, so RestTemplate's message converters serialize the
        // ConversacionUsuario objects.
        HttpEntity<Map<String, Object>> request = new HttpEntity<>(requestBody, headers);

        ResponseEntity<Map> response = restTemplate.postForEntity(urlAnswer2, request, Map.class);

        JSONObject responseJson = new JSONObject(response.getBody());
        JSONArray choices = responseJson.getJSONArray("choices");
        JSONObject choiceObj = (JSONObject) choices.get(0);
        JSONObject messageObj = (JSONObject) choiceObj.get("message");

        return (String) messageObj.get("content");

    }
}
