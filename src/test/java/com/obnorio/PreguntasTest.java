/*
 * Exercises the question endpoints of /obnorio end to end. datos stores two folders, each with one
 * document, a role link and a text section, then calls generaEmb so every section has an embedding
 * before any question is asked. Tests post questions as a given role, check that the answer
 * carries the text of the section closest to the question, and then wait in actividad for the
 * activity row that a background job writes after the response. Others cover conversation details
 * and token recounts, the token report, role checks through JwtAuthConverter, mail drafting by the
 * model, and a token fetched from the sign-in server.
 */
package com.obnorio;

import com.obnorio.auth.JwtAuthConverter;
import com.obnorio.logic.service.impl.ApiServiceRestTemplate;
import com.obnorio.logic.service.impl.ChatApiServiceImpl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Questions answered from the role's sections, against the running stand-ins: embeddings and
 * answers from the language model stand-in, tokens from the sign-in stand-in.
 */
class PreguntasTest extends ApiTest {

    /**
     * Section texts; answers echo the chosen section, so tests look for these strings to tell
     * which section was picked.
     */
    private static final String AHORROS = "La cuenta de ahorros se abre con la cédula y un depósito de 20 dólares.";
    private static final String CREDITO = "El crédito de consumo se paga en hasta 48 cuotas mensuales.";

    /**
     * Used only to fetch a real access token from the sign-in server in the last test.
     */
    @Autowired
    private ApiServiceRestTemplate apiServiceRestTemplate;

    /**
     * Turns a hand-built Jwt into an Authentication so a token lacking the user role can be
     * tested.
     */
    @Autowired
    private JwtAuthConverter jwtAuthConverter;

    /**
     * Its urlAnswer2 field is swapped by reflection to make the model unreachable, then restored.
     */
    @Autowired
    private ChatApiServiceImpl chatApiService;

    /**
     * Key of the Cuentas folder, under which the savings question must be filed.
     */
    private long carpetaCuentas;

    @BeforeEach
    void datos() throws Exception {
        long rol = fila("INSERT INTO t_roles(descripcion) VALUES ('colaborador') RETURNING id_roles");
        long carpetaCreditos = fila("INSERT INTO t_carpeta(nombre) VALUES ('Creditos') RETURNING id_carpeta");
        carpetaCuentas = fila("INSERT INTO t_carpeta(nombre) VALUES ('Cuentas') RETURNING id_carpeta");
        // Both documents are linked to the same role, so the role alone does not decide which
        // section answers.
        for (Object[] documento : new Object[][] {{"creditos.pdf", carpetaCreditos, CREDITO}, {"cuentas.pdf", carpetaCuentas, AHORROS}}) {
            long id = fila("INSERT INTO t_documento(nombre, id_carpeta) VALUES (?, ?) RETURNING id_documento", documento[0], documento[1]);
            jdbc.update("INSERT INTO t_documento_roles(id_documento, id_roles) VALUES (?, ?)", id, rol);
            jdbc.update("INSERT INTO t_seccion_documento(texto, id_documento) VALUES (?, ?)", documento[2], id);
        }
        // Embeddings are computed before every test; generaEmbEmbebeCadaSeccion only reads what
        // this call stored.
        mvc.perform(get("/obnorio/generaEmb").with(jwt())).andExpect(status().isOk());
    }

    /**
     * Builds the JSON body: the text fills both question and message through %1$s, the role goes
     * in descripcion and the conversation key in identificador. Values are inserted as they are,
     * so they must not hold quotes.
     */
    private String pregunta(String texto, String rol, String identificador) {
        return "{\"question\": \"%1$s\", \"message\": \"%1$s\", \"descripcion\": \"%2$s\", \"identificador\": \"%3$s\", \"usuario\": \"ana\"}"
                .formatted(texto, rol, identificador);
    }

    private ResultActions preguntar(String ruta, String cuerpo) throws Exception {
        // Sends as a user of issuerObnorio; the questionV5 test uses issuerLhia instead.
        return mvc.perform(post("/obnorio/" + ruta).with(usuario(issuerObnorio)).contentType(MediaType.APPLICATION_JSON).content(cuerpo));
    }

    /** Waits until the background job has stored the exchange's activity. */
    private Map<String, Object> actividad(String identificador) {
        // Joins through t_conversacion because the test knows only the identifier, not the
        // generated id.
        String sql = "SELECT a.* FROM t_actividad a JOIN t_conversacion c USING (id_conversacion) WHERE c.identificador = ?";
        // Polls for up to ten seconds; an activity row that appears later fails the test.
        await().atMost(Duration.ofSeconds(10)).until(() -> !jdbc.queryForList(sql, identificador).isEmpty());
        // queryForMap then requires exactly one activity row for the exchange.
        return jdbc.queryForMap(sql, identificador);
    }

    @Test
    void generaEmbEmbebeCadaSeccion() {
        // Only rows marked generado = 1 count; each embedding is stored as text in bracketed list
        // form holding decimals.
        List<String> embeddings = jdbc.queryForList("SELECT embedding FROM t_seccion_documento WHERE generado = 1", String.class);
        assertThat(embeddings).hasSize(2).allSatisfy(e -> assertThat(e).startsWith("[").contains("0."));
        // Different texts must give different vectors, which rules out a constant embedding.
        assertThat(embeddings.get(0)).isNotEqualTo(embeddings.get(1));
    }

    @Test
    void questionV3ResponseConLaSeccionMasCercanaYLaGuarda() throws Exception {
        // The savings question must pick the savings section and leave the credit text out.
        preguntar("questionV3", pregunta("¿Cómo abro una cuenta de ahorros?", "colaborador", "c-1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.respuesta", allOf(containsString(AHORROS), not(containsString(CREDITO)))));
        // The activity is filed under the folder of the chosen document.
        assertThat(actividad("c-1")).containsEntry("texto_pregunta", "¿Cómo abro una cuenta de ahorros?")
                .containsEntry("id_carpeta", carpetaCuentas);
        // Unfiltered queryForMap: the call created exactly one conversation, carrying the user and
        // role from the body.
        Map<String, Object> conversacion = jdbc.queryForMap("SELECT c.usuario, r.descripcion FROM t_conversacion c JOIN t_roles r USING (id_roles)");
        assertThat(conversacion).containsEntry("usuario", "ana").containsEntry("descripcion", "colaborador");
        List<Map<String, Object>> detalle = jdbc.queryForList("SELECT actor, mensaje, tokens FROM t_conversacion_detalle ORDER BY 1");
        // Three detail rows sorted by actor: the empty actor first, then assistant, then user.
        assertThat(detalle).extracting(d -> d.get("actor")).containsExactly("", "assistant", "user");
        // The user row stores the question together with the retrieved section text, with a
        // positive token count.
        assertThat(detalle.get(2).get("mensaje").toString()).contains(AHORROS, "¿Cómo abro una cuenta de ahorros?");
        assertThat((Long) detalle.get(2).get("tokens")).isPositive();
    }

    @Test
    void sinElRolUserNoPreguntaNiGuarda() throws Exception {
        // A token whose only realm role is offline_access; it is converted directly and never
        // decoded, so alg none is enough.
        Jwt token = Jwt.withTokenValue("t").header("alg", "none").claim("preferred_username", "eva")
                .claim("realm_access", Map.of("roles", List.of("offline_access"))).build();
        // The denial comes back as 500 with Access Denied, and no conversation row is created.
        mvc.perform(post("/obnorio/questionV3").with(authentication(jwtAuthConverter.convert(token)))
                .contentType(MediaType.APPLICATION_JSON).content(pregunta("¿Cómo abro una cuenta de ahorros?", "colaborador", "c-6")))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value("Access Denied"));
        assertThat(jdbc.queryForObject("SELECT count(*) FROM t_conversacion", Long.class)).isZero();
    }

    @Test
    void chatNombraElDocumento() throws Exception {
        // The credit question picks the credit section and names its document in document.
        preguntar("chat-obnorio", pregunta("¿En cuántas cuotas se paga el crédito de consumo?", "colaborador", "c-2"))
                .andExpect(jsonPath("$.respuesta", containsString(CREDITO)))
                .andExpect(jsonPath("$.document").value("creditos.pdf"));
        // Waits for the activity so the background write ends before the next test starts.
        actividad("c-2");
    }

    @Test
    void questionV5EnviaElHistorialYLaPregunta() throws Exception {
        // Replaces the body's single closing brace to append lstConversation, an earlier user and
        // assistant turn.
        String cuerpo = pregunta("¿Y la cuenta de ahorros?", "colaborador", "c-3").replace("}",
                ", \"lstConversation\": [{\"role\": \"user\", \"content\": \"hola\"}, {\"role\": \"assistant\", \"content\": \"¿En qué ayudo?\"}]}");
        // Goes through esperar as a user of issuerLhia; the answer must hold both the savings text
        // and the new question.
        esperar(post("/obnorio/questionV5").with(usuario(issuerLhia)).contentType(MediaType.APPLICATION_JSON).content(cuerpo))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.respuesta", allOf(containsString(AHORROS), containsString("¿Y la cuenta de ahorros?"))));
        actividad("c-3");
    }

    @Test
    void rolSinSeccionesTambienResponde() throws Exception {
        // sin-secciones is a role with no linked documents: the answer holds the question,
        // document is empty, and the activity has no folder.
        preguntar("chat-obnorio", pregunta("¿Qué horario tienen?", "sin-secciones", "c-4"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.respuesta", containsString("¿Qué horario tienen?")))
                .andExpect(jsonPath("$.document").value(""));
        assertThat(actividad("c-4").get("id_carpeta")).isNull();
    }

    @Test
    void generarCorreoLoRedactaElModelo() throws Exception {
        // Mail drafting returns plain text that includes the given name and question.
        mvc.perform(post("/complements/generar_correo").with(jwt()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"question\": \"Quiero 5000 dólares a 24 meses\", \"nombre\": \"Ana\", \"email\": \"ana@correo.example\"}"))
                .andExpect(status().isOk())
                .andExpect(content().string(allOf(containsString("Ana"), containsString("Quiero 5000 dólares a 24 meses"))));

        // With the language model out of reach the caller gets an error, not an empty success.
        Object url = ReflectionTestUtils.getField(chatApiService, "urlAnswer2");
        // Nothing listens on port 1 of localhost, so the call to the model fails.
        ReflectionTestUtils.setField(chatApiService, "urlAnswer2", "http://localhost:1/v1/chat/completions");
        try {
            mvc.perform(post("/complements/generar_correo").with(jwt()).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"question\": \"Quiero 5000 dólares\", \"nombre\": \"Ana\", \"email\": \"ana@correo.example\"}"))
                    .andExpect(status().isInternalServerError());
        } finally {
            // Restored in finally because later tests run against the same bean.
            ReflectionTestUtils.setField(chatApiService, "urlAnswer2", url);
        }
    }

    @Test
    void generaNumTokensCuentaLosMensajesSinTokens() throws Exception {
        preguntar("questionV3", pregunta("¿Cómo abro una cuenta de ahorros?", "colaborador", "c-5")).andExpect(status().isOk());
        actividad("c-5");
        // Zeroes every token count and sets one shared date so generaNumTokens has messages to
        // recount and the report range finds them.
        jdbc.update("UPDATE t_conversacion_detalle SET tokens = 0, fecha = '2025-06-01'");
        mvc.perform(post("/report/generaNumTokens")).andExpect(status().isOk());
        // Rows with an empty actor are left out; the report for the partial role text colab must
        // return exactly this total, so both count the same rows.
        long total = jdbc.queryForObject("SELECT sum(tokens) FROM t_conversacion_detalle WHERE actor <> ''", Long.class);
        assertThat(total).isPositive();
        mvc.perform(post("/report/conversacion/tokens").param("fecha1", DESDE).param("fecha2", HASTA).param("rol", "colab"))
                .andExpect(content().string(String.valueOf(total)));
    }

    @Test
    void tokenDelServidorDeIngreso() throws Exception {
        // Takes access_token from the sign-in server's answer and sends it as a real Bearer header
        // rather than through jwt().
        String token = apiServiceRestTemplate.getToken().get("access_token").toString();
        mvc.perform(get("/obnorio/user").header("Authorization", "Bearer " + token))
                .andExpect(status().isOk())
                .andExpect(content().string("Hola user"));
    }
}
