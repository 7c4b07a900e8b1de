/*
 * Exercises the rating endpoints through MockMvc and checks what they write to the database.
 * Before each test, datos inserts a role and one conversation with identifier c-1, keeping the
 * conversation key for later comparisons. calificar builds the form request shared by the
 * per-question routes, so those tests vary only the route, the key under which c-1 is sent, the
 * rating and the question. Assertions read the stored rows back through jdbc, and the queryForMap
 * calls only pass when the rating tables hold no rows from elsewhere.
 */
package com.obnorio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Ratings of /calificacion. The training call behind a question's rating may fail; it is caught.
 */
class CalificacionTest extends ApiTest {

    /**
     * Generated key of the c-1 conversation; tests compare it with the id_conversacion stored on
     * each rating.
     */
    private long conversacion;

    @BeforeEach
    void datos() {
        // The role is inserted first because the conversation row references it through id_roles;
        // RETURNING hands the generated key back to fila.
        long rol = fila("INSERT INTO t_roles(descripcion) VALUES ('colaborador') RETURNING id_roles");
        conversacion = fila("INSERT INTO t_conversacion(identificador, usuario, id_roles) VALUES ('c-1', 'ana', ?) RETURNING id_conversacion", rol);
    }

    /**
     * Posts a form to /calificacion/servicio/{ruta} as a user of issuerLhia; clave lets one helper
     * send the identifier under identificador or usuario. respuesta is fixed and respuestaEsperada
     * is always empty, so no test varies them.
     */
    private ResultActions calificar(String ruta, String clave, String identificador, String calificacion, String pregunta) throws Exception {
        return mvc.perform(post("/calificacion/servicio/" + ruta).with(usuario(issuerLhia))
                .contentType(MediaType.APPLICATION_FORM_URLENCODED)
                .param(clave, identificador).param("calificacion", calificacion).param("pregunta", pregunta)
                .param("respuesta", "Se abre con la cédula.").param("respuestaEsperada", ""));
    }

    @Test
    void generarCalificacionLaGuardaConSuFecha() throws Exception {
        // This route takes JSON with a plain jwt(), unlike the form routes, and answers with a
        // fixed text.
        mvc.perform(post("/calificacion/generar_calificacion").with(jwt())
                .contentType(MediaType.APPLICATION_JSON).content("{\"calificacion\": \"BUENA\", \"id_rol\": 1}"))
                .andExpect(status().isOk())
                .andExpect(content().string("correo generado"));
        // queryForMap requires exactly one row, so this also proves a single rating was stored.
        Map<String, Object> fila = jdbc.queryForMap("SELECT * FROM t_calificacion");
        assertThat(fila).containsEntry("calificacion", "BUENA").containsEntry("id_rol", 1L);
        // The request carries no date, so a non-null value shows the server sets it.
        assertThat(fila.get("fecha_registro_calificacion")).isNotNull();

        // Without a rating nothing is stored, and the caller is told so.
        mvc.perform(post("/calificacion/generar_calificacion").with(jwt())
                .contentType(MediaType.APPLICATION_JSON).content("{\"id_rol\": 1}"))
                .andExpect(status().isInternalServerError());
        // Still one row: the rejected second call added nothing.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM t_calificacion", Long.class)).isOne();
    }

    @Test
    void calificacionDeUnaPreguntaQuedaEnSuConversacion() throws Exception {
        // MALA comes back with enviado false; in the Muy buena case below it is true.
        calificar("calificacion", "identificador", "c-1", "MALA", "¿Cómo abro una cuenta?")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.calificacion_actualizada").value("MALA"))
                .andExpect(jsonPath("$.enviado").value(false));
        Map<String, Object> fila = jdbc.queryForMap("SELECT * FROM t_calificacion_preguntas");
        // The row points at the conversation found from the identifier c-1, not at an id sent by
        // the client.
        assertThat(fila).containsEntry("id_conversacion", conversacion).containsEntry("pregunta", "¿Cómo abro una cuenta?");
        assertThat(fila.get("fecha")).isNotNull();
    }

    @Test
    void calificacionPorUsuarioBuscaLaConversacionPorIdentificador() throws Exception {
        // Here c-1 travels under the usuario key, yet the stored row still points at the
        // conversation whose identifier is c-1.
        calificar("calificacionbyUser", "usuario", "c-1", "MALA", "p").andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT id_conversacion FROM t_calificacion_preguntas", Long.class)).isEqualTo(conversacion);
    }

    @Test
    void buenaSeGuardaEnviadaYPreguntaVaciaConTextoFijo() throws Exception {
        // An empty question is replaced by the fixed text respuesta pregunta anterior, and this
        // rating yields enviado true.
        calificar("calificacion", "identificador", "c-1", "Muy buena", "")
                .andExpect(jsonPath("$.enviado").value(true))
                .andExpect(jsonPath("$.pregunta").value("respuesta pregunta anterior"));
    }

    @Test
    void conversacionInexistenteDa400() throws Exception {
        // An unknown identifier gives 400, and the zero count shows no rating row was written.
        calificar("calificacion", "identificador", "no-existe", "BUENA", "p").andExpect(status().isBadRequest());
        assertThat(jdbc.queryForObject("SELECT count(*) FROM t_calificacion_preguntas", Long.class)).isZero();
    }
}
