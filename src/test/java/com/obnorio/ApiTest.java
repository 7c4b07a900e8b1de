/*
 * Base class for integration tests: the whole application starts with MockMvc, and each test
 * begins with truncated tables and an empty promptsBase cache. Helpers insert rows with SQL, wait
 * for asynchronous handlers, and attach a bearer token from a realm's token endpoint.
 */
package com.obnorio;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.CacheManager;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The started program on the database obnorio_test, emptied before each test.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:postgresql://localhost:5432/obnorio_test?currentSchema=lhia_obnorio")
@AutoConfigureMockMvc
public abstract class ApiTest {

    /**
     * A bare date reads as midnight, so the start covers all of 1 January.
     */
    protected static final String DESDE = "2025-01-01";
    /**
     * Carries a time so the whole last day falls inside the range; "2025-12-31" alone would stop
     * at midnight.
     */
    protected static final String HASTA = "2025-12-31T23:59:59";

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    private CacheManager cacheManager;

    @Value("${auth.issuer-lhia}")
    protected String issuerLhia;

    @Value("${auth.issuer-obnorio}")
    protected String issuerObnorio;

    @BeforeEach
    void vaciar() {
        // RESTART IDENTITY makes ids start at 1 again in every test; CASCADE also empties tables
        // that reference these.
        jdbc.execute("TRUNCATE t_roles, t_carpeta, t_calificacion, t_email, t_auditable_session RESTART IDENTITY CASCADE");
        // Stops sections cached by an earlier test from reaching the next one.
        cacheManager.getCache("promptsBase").clear();
    }

    /** Runs an INSERT ... RETURNING and gives the new row's id. */
    protected long fila(String sql, Object... valores) {
        // The statement must return exactly one row with one column, or queryForObject throws.
        return jdbc.queryForObject(sql, Long.class, valores);
    }

    /** For handlers that answer later (Mono, CompletableFuture): waits for the answer. */
    protected ResultActions esperar(MockHttpServletRequestBuilder peticion) throws Exception {
        // The first perform only starts the async handler; asyncDispatch replays the request with
        // its result so status and body can be checked.
        return mvc.perform(asyncDispatch(mvc.perform(peticion).andReturn()));
    }

    /** Signs the request in with a token of the sign-in stand-in for ana of the issuer's realm (realm role user). */
    protected RequestPostProcessor usuario(String issuer) {
        MultiValueMap<String, String> formulario = new LinkedMultiValueMap<>();
        formulario.add("username", "ana");
        formulario.add("grant_type", "password");
        // The token is fetched once, when usuario is called, and reused by every request the
        // post-processor is applied to.
        Map<?, ?> respuesta = new RestTemplate().postForObject(issuer + "/protocol/openid-connect/token", formulario, Map.class);
        return peticion -> {
            peticion.addHeader("Authorization", "Bearer " + respuesta.get("access_token"));
            return peticion;
        };
    }
}
