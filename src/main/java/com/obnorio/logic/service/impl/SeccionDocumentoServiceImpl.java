/*
 * Calls the embeddings HTTP endpoint with RestTemplate and stores the resulting vectors on
 * document sections as JSON text. BaseServiceImpl uses generateEmbedding for questions and
 * getPromptsByRole for the sections it compares against. The batch method writes embeddings and
 * clears the promptsBase cache.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.model.SeccionDocumento;
import com.obnorio.logic.repository.SeccionDocumentoDAO;
import com.obnorio.logic.service.SeccionDocumentoService;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SeccionDocumentoServiceImpl implements SeccionDocumentoService {

    /**
     * Sent as the model field of each request; stored and query vectors only compare meaningfully
     * when both come from the same model.
     */
    private static final String MODELO_EMBEDDING = "text-embedding-ada-002";

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private SeccionDocumentoDAO seccionDocumentoDAO;

    @Value("${openai.url}")
    private String url;
    @Value("${openai.apiKey}")
    private String apiKey;

    /**
     * Returns data[0].embedding of the embeddings endpoint as JSON text.
     */
    @Override
    public String generateEmbedding(String text) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + apiKey);
        HttpEntity<Map<String, Object>> request = new HttpEntity<>(Map.of("model", MODELO_EMBEDDING, "input", text), headers);

        // RestTemplate's default error handler throws on 4xx and 5xx answers, so an API error
        // surfaces as an exception, not as an empty embedding.
        ResponseEntity<Map> response = restTemplate.postForEntity(url, request, Map.class);

        JSONObject responseJson = new JSONObject(response.getBody());
        // One input goes in per request, so only the first data entry is read.
        return responseJson.getJSONArray("data").getJSONObject(0).getJSONArray("embedding").toString();
    }

    /**
     * Embeds every section not yet generated and marks it generado = 1. The cached sections of
     * every role are dropped, so the new ones are searched from then on.
     */
    @Override
    @CacheEvict(value = "promptsBase", allEntries = true)
    public void generateEmbeddingsForSections() {
        // Each section costs one HTTP call and its own save; if a call fails midway, sections
        // already saved stay generated, and because the eviction runs only after the method
        // returns, the cache is not cleared on that failure.
        for (SeccionDocumento seccion : seccionDocumentoDAO.listadoProductosNG()) {
            seccion.setEmbedding(generateEmbedding(seccion.getTexto()));
            seccion.setGenerado(1L);
            seccionDocumentoDAO.save(seccion);
        }
    }

    @Override
    public List<SeccionDocumento> getPromptsByRole(String role) {
        return seccionDocumentoDAO.findAllSectionsByRole(role);
    }
}
