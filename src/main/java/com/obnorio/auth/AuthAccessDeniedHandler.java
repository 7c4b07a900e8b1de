/*
 * Answers requests from callers who are authenticated but lack the needed role. It sends a 403
 * whose JSON body uses the ApiResponse envelope instead of the container's default error output.
 */
package com.obnorio.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnorio.utils.ApiResponse;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

public class AuthAccessDeniedHandler implements AccessDeniedHandler {

    private final ObjectMapper objectMapper;

    public AuthAccessDeniedHandler() {
        this.objectMapper = new ObjectMapper();
    }

    @Override
    public void handle(HttpServletRequest request,
                       HttpServletResponse response,
                       AccessDeniedException accessDeniedException) throws IOException {
        // Carries status 403, two false flags, the message "Forbidden" and no data.
        ApiResponse<Object> apiResponse = new ApiResponse<>(
                HttpStatus.FORBIDDEN.value(), false, false, "Forbidden", null);
        String jsonResponse = objectMapper.writeValueAsString(apiResponse);
        // Content type and status must be set before the body is written, because once the writer
        // flushes the response is committed and headers can no longer change.
        response.setContentType("application/json");
        response.setStatus(HttpServletResponse.SC_FORBIDDEN);
        response.getWriter().write(jsonResponse);
    }

}
