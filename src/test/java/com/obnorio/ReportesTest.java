/*
 * Checks each /report endpoint against one set of rows that datos inserts before every test.
 * reporte posts the DESDE and HASTA range as fecha1 and fecha2, appends name and value pairs and
 * requires 200, so each test only states the expected JSON. The expected counts come from those
 * rows and hold only if the rows dated outside the range are excluded. Role filters are given
 * either as full names or as partial text. The last test checks how a date that cannot be parsed
 * is reported.
 */
package com.obnorio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The dashboard reports of /report, each on the same rows: two roles, two folders, a trained
 * document of the first, conversations with activity, ratings, e-mails, audits and tokens, and
 * rows of 2019 that every report leaves out.
 */
class ReportesTest extends ApiTest {

    @BeforeEach
    void datos() {
        // A single execute runs all statements; the literal foreign keys 1 and 2 require each
        // table's ids to start at 1 in every test.
        jdbc.execute("""
            INSERT INTO t_roles(descripcion) VALUES ('colaborador'), ('cliente');
            INSERT INTO t_carpeta(nombre, fecha_registro) VALUES ('Creditos', '2025-01-01'), ('Cuentas', '2025-01-01');
            INSERT INTO t_documento(nombre, descripcion, icono, id_carpeta) VALUES ('manual.pdf', 'Manual', 'libro', 1);
            INSERT INTO t_documento_roles(id_documento, id_roles) VALUES (1, 1);
            INSERT INTO t_seccion_documento(texto, generado, id_documento) VALUES ('uno', 1, 1), ('dos', 1, 1);
            INSERT INTO t_actualizaciones(id_documento, porcentaje, fecha, estado) VALUES (1, '100', '2025-06-01', 'OK'), (1, '50', '2019-06-01', 'OK');
            INSERT INTO t_conversacion(identificador, usuario, id_roles) VALUES ('c-1', 'ana', 1), ('c-2', 'luis', 2);
            INSERT INTO t_actividad(texto_pregunta, fecha, id_conversacion, id_carpeta) VALUES
                ('primera', '2025-06-01', 1, 1), ('segunda', '2025-06-02', 1, 1), ('tercera', '2025-06-03', 2, 2), ('vieja', '2019-06-01', 1, 1);
            INSERT INTO t_calificacion(calificacion, id_rol, fecha_registro_calificacion) VALUES
                ('BUENA', 1, '2025-06-01'), ('BUENA', 1, '2025-06-02'), ('MALA', 1, '2025-06-03'), ('MALA', 1, '2019-06-03');
            INSERT INTO t_calificacion_preguntas(calificacion, calificacion_actualizada, fecha, enviado, id_conversacion) VALUES
                ('BUENA', 'BUENA', '2025-06-01', true, 1), ('BUENA', 'BUENA', '2025-06-02', true, 1), ('MALA', 'MALA', '2025-06-03', false, 1);
            INSERT INTO t_calificacion_respuesta(calificacion, fecha, id_conversacion) VALUES ('UTIL', '2025-06-01', 1), ('UTIL', '2025-06-02', 1);
            INSERT INTO t_email(nombre, email, fecha_registro) VALUES
                ('a', 'a@correo.example', '2025-06-01'), ('b', 'b@correo.example', '2025-06-02'), ('c', 'c@correo.example', '2025-06-03'), ('d', 'd@correo.example', '2019-06-03');
            INSERT INTO t_auditable_session(accion, fecha_registro) VALUES ('GET_OTP', '2025-06-01'), ('GET_OTP', '2025-06-02'), ('DISABLE_USER', '2025-06-03');
            INSERT INTO t_conversacion_detalle(mensaje, tokens, fecha, id_conversacion) VALUES
                ('x', 10, '2025-06-01', 1), ('y', 20, '2025-06-02', 1), ('z', 5, '2025-06-03', 2), ('w', 99, '2019-06-03', 1);
            """);
    }

    /**
     * parametros is read as name, value pairs and must hold an even number of entries.
     */
    private ResultActions reporte(String ruta, String... parametros) throws Exception {
        var peticion = post("/report/" + ruta).param("fecha1", DESDE).param("fecha2", HASTA);
        for (int i = 0; i < parametros.length; i += 2) {
            peticion.param(parametros[i], parametros[i + 1]);
        }
        // Every call made here must answer 200; tests of failing calls use mvc directly.
        return mvc.perform(peticion).andExpect(status().isOk());
    }

    @Test
    void calificacionesCuentaCadaValorDelRol() throws Exception {
        // Role 1 has BUENA twice and MALA once in range; counting the older MALA row would make it
        // 2.
        reporte("calificaciones", "rol", "colaborador")
                .andExpect(jsonPath("$[?(@.calificacion == 'BUENA')].frecuencia", contains(2)))
                .andExpect(jsonPath("$[?(@.calificacion == 'MALA')].frecuencia", contains(1)));
    }

    @Test
    void temasCuentaLasPreguntasPorCarpetaDelRol() throws Exception {
        // Only Creditos appears: both in-range questions of colaborador are filed under it, while
        // tercera belongs to cliente; the last query date is the later of the two.
        reporte("temas", "rol", "colab")
                .andExpect(jsonPath("$[*].nombre", contains("Creditos")))
                .andExpect(jsonPath("$[0].total_pregunta").value(2))
                .andExpect(jsonPath("$[0].fecha_ultima_consulta").value("2025-06-02T00:00:00"));
    }

    @Test
    void solicitudesCuentaCadaAccionConSuNombre() throws Exception {
        // Action codes are reported under display names: the two GET_OTP rows as SolicitudOTP, the
        // DISABLE_USER row as Bloqueos.
        reporte("solicitudesTransacction")
                .andExpect(jsonPath("$[?(@.accion == 'SolicitudOTP')].cantidad", contains(2)))
                .andExpect(jsonPath("$[?(@.accion == 'Bloqueos')].cantidad", contains(1)));
    }

    @Test
    void preguntasDeUnaCarpetaLaMasRecientePrimero() throws Exception {
        // Folder 1 holds segunda and primera in range, newest first, while vieja is left out. Page
        // 1 of size 1 returns primera, the second entry, so pages count from zero; totalElements
        // stays 2.
        reporte("preguntas", "id", "1").andExpect(jsonPath("$[*].texto_pregunta", contains("segunda", "primera")));
        reporte("preguntas/paginado", "id", "1", "pagina", "1", "filas", "1")
                .andExpect(jsonPath("$.content[*].texto_pregunta", contains("primera")))
                .andExpect(jsonPath("$.totalElements").value(2));
    }

    @Test
    void emailsPorPaginas() throws Exception {
        // Three e-mails fall in range; page 0 of size 2 holds two of them.
        reporte("emails", "pagina", "0", "filas", "2")
                .andExpect(jsonPath("$.content.length()").value(2))
                .andExpect(jsonPath("$.totalElements").value(3));
    }

    @Test
    void preguntasPorRol() throws Exception {
        // colaborador has two in-range questions; without a role filter, colaborador has two and
        // cliente one, tercera.
        reporte("rol/total_preguntas", "rol", "colaborador")
                .andExpect(jsonPath("$[*].total_preguntas", contains(2)));
        reporte("rol/total_preguntas_no_rol")
                .andExpect(jsonPath("$[*].descripcion", contains("colaborador", "cliente")))
                .andExpect(jsonPath("$[*].total_preguntas", contains(2, 1)));
    }

    @Test
    void usuariosCuentaConversacionesPorRol() throws Exception {
        // colaborador has one conversation, c-1, giving one user.
        reporte("rol/usuarios").andExpect(jsonPath("$[?(@.rol == 'colaborador')].usuarios", contains(1)));
    }

    @Test
    void gobernanzaCuentaLasCalificacionesEnviadasRepetidas() throws Exception {
        // The two sent BUENA ratings are listed with frequency 2; MALA, unsent and single, is not
        // listed.
        reporte("gobernanza", "rol", "colab")
                .andExpect(jsonPath("$[*].calificacion", contains("BUENA")))
                .andExpect(jsonPath("$[0].frecuencia").value(2));
    }

    @Test
    void actualizacionesConSuDocumentoYRol() throws Exception {
        // Only the in-range update is listed, with its document and the colaborador role linked
        // through t_documento_roles.
        reporte("actualizaciones")
                .andExpect(jsonPath("$[*].documento", contains("manual.pdf")))
                .andExpect(jsonPath("$[0].rol").value("colaborador"));
    }

    @Test
    void calificacionesMalasYSuEnvio() throws Exception {
        reporte("calificaciones_malas").andExpect(jsonPath("$[*].calificacion", contains("MALA")));
        // Id 3 is the third inserted question rating, the unsent MALA one; the endpoint marks it
        // sent and the query below confirms it.
        reporte("calificaciones_malas/envio", "id", "3").andExpect(jsonPath("$.enviado").value(true));
        assertThat(jdbc.queryForObject("SELECT enviado FROM t_calificacion_preguntas WHERE id_calificacion = 3", Boolean.class)).isTrue();
        // An unknown id gives 404; the call bypasses reporte, which would require 200, and sends
        // no date range.
        mvc.perform(post("/report/calificaciones_malas/envio").param("id", "99")).andExpect(status().isNotFound());
    }

    @Test
    void calificacionesDeRespuestasRepetidas() throws Exception {
        // Both UTIL ratings of c-1 fall in range and are counted together.
        reporte("calificaciones_respuesta_usuario", "rol", "colab")
                .andExpect(jsonPath("$[*].calificacion", contains("UTIL")))
                .andExpect(jsonPath("$[0].frecuencia").value(2));
    }

    @Test
    void documentosEntrenadosCuentaSusSecciones() throws Exception {
        // Sent without a date range; manual.pdf is counted with its two generated sections.
        mvc.perform(post("/report/documentos/datosEntrenados"))
                .andExpect(jsonPath("$[*].nombre", contains("manual.pdf")))
                .andExpect(jsonPath("$[0].cantidad").value(2));
    }

    @Test
    void tokensDelRol() throws Exception {
        // colaborador totals 10 + 20 from c-1 in range, leaving out c-2's 5 (cliente) and the
        // older 99; an unmatched role gives 0, not an empty body.
        reporte("conversacion/tokens", "rol", "colab").andExpect(content().string("30"));
        reporte("conversacion/tokens", "rol", "nadie").andExpect(content().string("0"));
    }

    @Test
    void fechaMalaDaListaVaciaCon500OElError() throws Exception {
        // For these two routes a fecha1 that cannot be parsed yields 500 with an empty JSON array.
        for (String ruta : new String[] {"calificaciones", "solicitudesTransacction"}) {
            mvc.perform(post("/report/" + ruta).param("fecha1", "ayer").param("fecha2", HASTA).param("rol", "colaborador"))
                    .andExpect(status().isInternalServerError())
                    .andExpect(content().json("[]"));
        }
        // temas answers the same bad date with the JSON error body, whose message quotes the bad
        // value.
        mvc.perform(post("/report/temas").param("fecha1", "ayer").param("fecha2", HASTA).param("rol", "colaborador"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message", containsString("ayer")));
    }
}
