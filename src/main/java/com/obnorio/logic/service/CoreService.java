/*
 * Sends one-time-code and account requests to a remote service through the injected WebClient and
 * records every successful reply through AuditAuthService before passing it on. Each method posts
 * a JSON map whose func entry names the operation, to /lhia-auth for the code steps or
 * /lhia-connect for the token-carrying ones, reads the body as a String, then runs saveAuditable
 * and emits that same String. The connect methods clean the token and send it as a Bearer header.
 * Only the two injected collaborators are shared between calls, and each returned Mono does
 * nothing until subscribed.
 */
package com.obnorio.logic.service;

import com.obnorio.logic.model.AuditAuth;

import java.util.Map;

import lombok.Data;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Data
@Service
public class CoreService {

    private final WebClient webClient;
    private final AuditAuthService auditService;

    public CoreService(WebClient webClient, AuditAuthService auditService) {
        this.webClient = webClient;
        this.auditService = auditService;
    }

    /**
     * Requests a code for this person. Map.of rejects nulls, so any null argument throws
     * NullPointerException while the body is built, at call time rather than inside the Mono. The
     * audit keeps sendSMS and puts "0" where ValidateData puts the otp.
     */
    public Mono<String> fetchData(String str_first_name, String str_identification,
                                  String ip, Long sendSMS) {
        String func = "GET_OTP";

        // retrieve() turns a 4xx or 5xx status into an error signal, so flatMap and the audit save
        // are skipped; an empty body completes the Mono empty, also without an audit record.
        return webClient.post()
                .uri("/lhia-auth")
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(Map.of(
                        "func", func,
                        "str_first_name", str_first_name,
                        "str_identification", str_identification,
                        "ip", ip,
                        "sendSMS", sendSMS)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, ip, str_first_name, str_identification, sendSMS, 0L, "0", response);

                    // fromRunnable defers the save until subscription reaches this point, and
                    // thenReturn emits the response only after saveAuditable returns; if the save
                    // throws, the caller gets that error instead of the response.
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    public Mono<String> fetchDataIvr(String str_identification, Long sendSMS) {
        String func = "GET_OTP";

        return webClient.post()
                .uri("/lhia-auth")
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(Map.of(
                        "func", func,
                        "str_identification", str_identification,
                        "sendSMS", sendSMS)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, "0.0.0.0", "user", str_identification, sendSMS, 0L, "0", response);

                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    /**
     * Checks a code: the otp goes both into the request and into the audit record, with 0L where
     * fetchData records sendSMS.
     */
    public Mono<String> ValidateData(String str_first_name, String str_identification, String ip, String otp) {
        String func = "VALIDATE_OTP";

        return webClient.post()
                .uri("/lhia-auth")
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(Map.of(
                        "func", func,
                        "str_first_name", str_first_name,
                        "str_identification", str_identification,
                        "ip", ip,
                        "otp", otp)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, ip, str_first_name, str_identification, 0L, 0L, otp, response);

                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    public Mono<String> ValidateDataIvr(String str_identification, String otp) {
        String func = "VALIDATE_OTP";

        return webClient.post()
                .uri("/lhia-auth")
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(Map.of(
                        "func", func,
                        "str_identification", str_identification,
                        "otp", otp)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, "0.0.0.0", "user", str_identification, 0L, 0L, otp, response);

                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    /**
     * Only func reaches the remote side; the name, identification and ip are used solely for the
     * audit record, with an empty string in the code's position.
     */
    public Mono<String> fetchConsolidate(String token, String str_first_name,
                                         String str_identification, String ip) {
        String func = "GET_CONSOLIDATE";

        // Trim runs before the replacements, so padding around the whole value goes but padding
        // after the prefix stays: ' token:"abc" ' becomes abc, while 'token: "abc"' becomes ' abc'
        // and the header reads 'Bearer  abc'. A null token throws NullPointerException.
        token = token.trim().replace("token:", "").replace("\"", "");

        return webClient.post()
                .uri("/lhia-connect")
                .contentType(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .body(BodyInserters.fromValue(Map.of("func", func)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, ip, str_first_name, str_identification, 0L, 0L, "", response);
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    /**
     * Same request shape as fetchConsolidate with func DISABLE_USER; only func is sent, and the
     * identity fields go only to the audit.
     */
    public Mono<String> DisabledAccount(String token, String str_first_name,
                                        String str_identification, String ip) {
        String func = "DISABLE_USER";

        token = token.trim().replace("token:", "").replace("\"", "");

        return webClient.post()
                .uri("/lhia-connect")
                .contentType(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .body(BodyInserters.fromValue(Map.of("func", func)))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, ip, str_first_name, str_identification, 0L, 0L, "", response);
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    /**
     * accNumber travels nested under dataSend, the wrapper the connect methods use for operation
     * arguments.
     */
    public Mono<String> viewMovements(String accNumber, String token, String str_first_name,
                                      String str_identification, String ip) {
        String func = "GET_LAST_MOVEMENTS";

        token = token.trim().replace("token:", "").replace("\"", "");

        return webClient.post()
                .uri("/lhia-connect")
                .contentType(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .body(BodyInserters.fromValue(Map.of("func", func,
                        "dataSend", Map.of("accNumber", accNumber))))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, ip, str_first_name, str_identification, 0L, 0L, "", response);
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    public Mono<String> getLoanDetails(String token, String secuencialPrestamo, String fechaInicial, String FechaFinal) {
        String func = "GET_LOANS_DETAIL_TABLE";

        token = token.trim().replace("token:", "").replace("\"", "");

        return webClient.post()
                .uri("/lhia-connect")
                .contentType(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .body(BodyInserters.fromValue(Map.of(
                        "func", func,
                        "dataSend", Map.of("SecuencialPrestamo", secuencialPrestamo,
                                "FechaInicial", fechaInicial,
                                "FechaFinal", FechaFinal))))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, "0.0.0.0", secuencialPrestamo, "000000000", 0L, 0L, "", response);
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }

    public Mono<String> getLoadProfileByDni(String token, String identificacion) {
        String func = "RETURN_DATA_PERSON_IDENTIFICATION";

        token = token.trim().replace("token:", "").replace("\"", "");

        return webClient.post()
                .uri("/lhia-connect")
                .contentType(MediaType.APPLICATION_JSON)
                .header("Authorization", "Bearer " + token)
                .body(BodyInserters.fromValue(Map.of("func",
                        func, "dataSend", Map.of("Identificacion", identificacion))))
                .retrieve()
                .bodyToMono(String.class)
                .flatMap(response -> {
                    AuditAuth auditable = new AuditAuth(
                            func, "0.0.0.0", "user", identificacion, 0L, 0L, "", response);
                    return Mono.fromRunnable(() -> auditService.saveAuditable(auditable))
                            .thenReturn(response);
                });
    }
}
