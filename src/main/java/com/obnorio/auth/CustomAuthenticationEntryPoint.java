/*
 * Handles requests that reach a protected endpoint without valid authentication. It logs the cause
 * and writes a 401 JSON body in the ApiResponse envelope, so clients get the same response shape
 * as for 403 errors.
 */
package com.obnorio.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnorio.utils.ApiResponse;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

public class CustomAuthenticationEntryPoint implements AuthenticationEntryPoint {

    private static final Logger log = Logger.getLogger(CustomAuthenticationEntryPoint.class.getName());
    private final ObjectMapper objectMapper;
    /**
     * WebSecurityConfig creates this class with new, so nothing is injected. It builds its own
     * default ObjectMapper, and any Jackson settings configured in Spring do not apply to this
     * body.
     */
    public CustomAuthenticationEntryPoint() {
        this.objectMapper = new ObjectMapper();
    }
    @Override
    public void commence(final HttpServletRequest request,
                         final HttpServletResponse response,
                         final AuthenticationException authException) throws IOException {
        // The exception message goes to the log. The client only sees the generic "Unauthorized"
        // text.
        log.log(Level.SEVERE, "Unauthorized error: " + authException.getMessage());
        ApiResponse<Object> apiResponse = new ApiResponse<>(
                HttpStatus.UNAUTHORIZED.value(), false, false, "Unauthorized", null);
        String jsonResponse = objectMapper.writeValueAsString(apiResponse);
        response.setContentType("application/json");
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        // Writes through the byte stream instead of the writer. Status and content type are
        // already set, so they go out with the first bytes.
        response.getOutputStream().write(jsonResponse.getBytes());
    }
}
