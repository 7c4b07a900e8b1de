/*
 * Drives the /coreganansol endpoints through the bank core's sign-in flow and checks the audit
 * rows each step leaves in t_auditable_session. A test first requests an OTP, reads the code back
 * from stubs/server.log with otp, validates it to obtain a token, then embeds that token in later
 * request bodies. The calls must run in that order because each needs the previous result.
 * auditadas lists the recorded actions in insertion order so tests can compare the exact sequence,
 * including which failed calls leave no row.
 */
package com.obnorio;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.jwt;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The bank core's calls of /coreganansol against its running stand-in, whose console
 * (stubs/server.log) shows the OTP in place of the SMS.
 */
class CoreTest extends ApiTest {

    /**
     * JSON body opening without its closing brace, so callers append further fields and the final
     * }.
     */
    private static final String MARIA = "{\"firstName\": \"Maria\", \"identification\": \"0912345678\", \"ip\": \"10.1.1.1\"";

    /**
     * Posts the body as JSON with a plain jwt() to /coreganansol/{ruta} and passes the request
     * through esperar.
     */
    private ResultActions core(String ruta, String cuerpo) throws Exception {
        return esperar(post("/coreganansol/" + ruta).with(jwt()).contentType(MediaType.APPLICATION_JSON).content(cuerpo));
    }

    private String otp(String identificacion) throws Exception {
        // Reads the whole log on each call and matches lines of the form OTP followed by the
        // identification, a colon and six digits.
        Matcher codigo = Pattern.compile("OTP " + identificacion + ": (\\d{6})").matcher(Files.readString(Path.of("stubs/server.log")));
        String ultimo = null;
        // Keeps the last match so a code logged for an earlier request with the same
        // identification is not reused; returns null when no code was logged.
        while (codigo.find()) {
            ultimo = codigo.group(1);
        }
        return ultimo;
    }

    private List<String> auditadas() {
        // Ordering by id_auditoria gives the insertion order that containsExactly checks.
        return jdbc.queryForList("SELECT accion FROM t_auditable_session ORDER BY id_auditoria", String.class);
    }

    @Test
    void ingresoConOtpYConsultasConSuToken() throws Exception {
        // Requesting the OTP first puts a fresh code in the log before validation reads it.
        core("Authorization-Bank", MARIA + ", \"smsCode\": 1}").andExpect(jsonPath("$.status").value("OK"));
        String respuesta = core("Validator-Bank", MARIA + ", \"otp\": \"" + otp("0912345678") + "\"}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The token from the validation response is wrapped as token:\"...\" with escaped quotes
        // inside the string field, the form the later calls accept.
        String conToken = MARIA + ", \"token\": \"token:\\\"" + JsonPath.read(respuesta, "$.token") + "\\\"\"";

        core("consolidate-Account", conToken + "}").andExpect(jsonPath("$.accounts[*].accNumber", contains("4001002003", "4001002004")));
        core("get-movements", conToken + ", \"accNumber\": \"4001002004\"}").andExpect(jsonPath("$.movements[0].description").value("RETIRO CAJERO"));
        // This loan query is audited with the loan sequence 777001 in nombre_usuario, as the last
        // assertion checks.
        core("get-credits", conToken + ", \"secuencialPrestamo\": \"777001\", \"FechaInicial\": \"2026-11-01\", \"FechaFinal\": \"2026-12-31\"}")
                .andExpect(jsonPath("$.rows[*].cuota", contains(2, 3)));
        core("get-profile-by-dni", conToken + ", \"identification\": \"1712345678\"}").andExpect(jsonPath("$.person.firstName").value("Jorge"));
        core("disabled-User", conToken + "}").andExpect(jsonPath("$.status").value("OK"));
        // After disabled-User the same token no longer reaches the accounts, so the repeated
        // consolidate call fails with 500.
        core("consolidate-Account", conToken + "}").andExpect(status().isInternalServerError());

        // Eight calls but seven actions: the list ends at DISABLE_USER, so the failing consolidate
        // call leaves no audit row.
        assertThat(auditadas()).containsExactly("GET_OTP", "VALIDATE_OTP", "GET_CONSOLIDATE", "GET_LAST_MOVEMENTS",
                "GET_LOANS_DETAIL_TABLE", "RETURN_DATA_PERSON_IDENTIFICATION", "DISABLE_USER");
        assertThat(jdbc.queryForObject("SELECT nombre_usuario FROM t_auditable_session WHERE accion = 'GET_LOANS_DETAIL_TABLE'", String.class))
                .isEqualTo("777001");
    }

    @Test
    void ingresoIvr() throws Exception {
        core("Auth-Bank-Ivr", "{\"identification\": \"1712345678\", \"smsCode\": 1}").andExpect(status().isOk());
        core("Validator-Bank-Ivr", "{\"identification\": \"1712345678\", \"otp\": \"" + otp("1712345678") + "\"}")
                .andExpect(jsonPath("$.token").isNotEmpty());
        // The three columns are concatenated into one string and sorted by it, so the comparison
        // does not depend on insertion order.
        assertThat(jdbc.queryForList("SELECT accion || ' ' || nombre_usuario || ' ' || ip_publica FROM t_auditable_session ORDER BY 1", String.class))
                .containsExactly("GET_OTP user 0.0.0.0", "VALIDATE_OTP user 0.0.0.0");
    }

    @Test
    void otpErradoNoSeAuditaYDa500EnJson() throws Exception {
        core("Authorization-Bank", MARIA + ", \"smsCode\": 1}").andExpect(status().isOk());
        // Chooses a six-digit code that differs from the logged one: 000000, or 000001 when the
        // real code is 000000.
        String errado = otp("0912345678").equals("000000") ? "000001" : "000000";
        // The rejected code surfaces as a JSON error with code 500 whose message carries 401.
        core("Validator-Bank", MARIA + ", \"otp\": \"" + errado + "\"}")
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message", containsString("401")));
        // Only the OTP request is audited; the failed validation adds nothing.
        assertThat(auditadas()).containsExactly("GET_OTP");
    }
}
