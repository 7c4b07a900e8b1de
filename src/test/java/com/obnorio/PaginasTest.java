/*
 * Checks endpoints outside the chat and report flows: storing an e-mail contact, three fixed
 * greetings, serving files from the /url directory under /complements, the page returned for
 * unknown paths and the JSON body sent when no token is given. Each test builds its own MockMvc
 * requests and depends on no other. Only the e-mail test reads the database, and the file test
 * creates and deletes its own file.
 */
package com.obnorio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * E-mails, greetings, the files of /complements, unknown paths and calls without a token.
 */
class PaginasTest extends ApiTest {

    @Test
    void registrarEmailLoGuardaConSuFecha() throws Exception {
        mvc.perform(post("/email/registrar-email").with(jwt())
                .contentType(MediaType.APPLICATION_JSON).content("{\"nombre\": \"Ana\", \"email\": \"ana@correo.example\"}"))
                .andExpect(status().isOk())
                .andExpect(content().string("correo guardado"));
        // queryForMap fails unless exactly one row exists, so this also proves a single insert.
        Map<String, Object> fila = jdbc.queryForMap("SELECT * FROM t_email");
        assertThat(fila).containsEntry("nombre", "Ana").containsEntry("email", "ana@correo.example");
        // The request sends no date; a non-null fecha_registro shows the server fills it.
        assertThat(fila.get("fecha_registro")).isNotNull();

        // A name longer than its column is refused by the database: the caller is told so.
        mvc.perform(post("/email/registrar-email").with(jwt())
                .contentType(MediaType.APPLICATION_JSON).content("{\"nombre\": \"" + "A".repeat(300) + "\", \"email\": \"ana@correo.example\"}"))
                .andExpect(status().isInternalServerError());
        // The count staying at one shows the rejected call wrote nothing.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM t_email", Long.class)).isOne();
    }

    @Test
    void saludos() throws Exception {
        // All three paths answer a plain jwt() that carries no extra claims.
        mvc.perform(get("/obnorio/anonimo").with(jwt())).andExpect(content().string("Hola anonimo"));
        mvc.perform(get("/obnorio/admin").with(jwt())).andExpect(content().string("Hola admin"));
        mvc.perform(get("/obnorio/user").with(jwt())).andExpect(content().string("Hola user"));
    }

    @Test
    void complementosSirveSusArchivosSinToken() throws Exception {
        // A random name keeps runs from clashing with files already in the shared /url directory.
        String nombre = "prueba-" + UUID.randomUUID() + ".png";
        // /url is an absolute path on the host; createDirectories makes it when absent, and the
        // endpoint must serve files from there.
        Path archivo = Files.createDirectories(Path.of("/url")).resolve(nombre);
        Files.write(archivo, new byte[] {1, 2, 3});
        try {
            // Sent without any token; the response must carry image/png for the .png file and
            // return its bytes unchanged.
            mvc.perform(get("/complements/" + nombre))
                    .andExpect(status().isOk())
                    .andExpect(content().contentType(MediaType.IMAGE_PNG))
                    .andExpect(content().bytes(new byte[] {1, 2, 3}));
            // A name with no file behind it gives 404.
            mvc.perform(get("/complements/no-existe.png")).andExpect(status().isNotFound());
        } finally {
            // Deleted in finally so a failing assertion does not leave the file behind.
            Files.delete(archivo);
        }
    }

    @Test
    void rutaDesconocidaDaLaPaginaIndex() throws Exception {
        // An unknown path with a valid token returns 200 with an HTML page instead of 404.
        mvc.perform(get("/no/existe").with(jwt()))
                .andExpect(status().isOk())
                .andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_HTML))
                .andExpect(content().string(containsString("<html")));
    }

    @Test
    void sinTokenDa401EnJson() throws Exception {
        // With no token, the 401 comes as a JSON body with code and message, not as an empty
        // response.
        mvc.perform(get("/obnorio/user"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value(401))
                .andExpect(jsonPath("$.message").value("Unauthorized"));
    }
}
