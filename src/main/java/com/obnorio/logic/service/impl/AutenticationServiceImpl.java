/*
 * Reads values from the JWT in Spring Security's context for the current thread. Roles are looked
 * up first in the realm_access claim, then in the account client's entry under resource_access. An
 * authentication that is not a JwtAuthenticationToken gives null or false.
 */
package com.obnorio.logic.service.impl;

import com.obnorio.logic.service.AuthenticationService;

import java.util.List;
import java.util.Map;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.stereotype.Service;

@Service
public class AutenticationServiceImpl implements AuthenticationService {

    /**
     * Returns null when the current authentication is not a JWT or the claim is absent. A claim
     * that is not a String throws ClassCastException on return.
     */
    @Override
    public String getMyParameter(String param) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication instanceof JwtAuthenticationToken jwtAuth) {
            Jwt jwt = jwtAuth.getToken();

            return jwt.getClaim(param);
        }
        return null;
    }

    @Override
    public Boolean hasRole(String role) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

        // For example, a token whose realm_access is {"roles":["admin"]} returns true for "admin"
        // at the first check, without reading resource_access.
        if (authentication instanceof JwtAuthenticationToken jwtAuth) {
            Jwt jwt = jwtAuth.getToken();

            Map<String, Object> realmAccess = jwt.getClaim("realm_access");
            if (realmAccess != null) {
                List<String> roles = (List<String>) realmAccess.get("roles");
                if (roles != null && roles.contains(role)) {
                    return true;
                }
            }

            Map<String, Object> resourceAccess = jwt.getClaim("resource_access");
            if (resourceAccess != null) {
                // Only the client named account is checked; roles granted to other clients under
                // resource_access are never consulted. A claim of an unexpected shape makes these
                // casts throw ClassCastException.
                Map<String, Object> account = (Map<String, Object>) resourceAccess.get("account");
                if (account != null) {
                    List<String> roles = (List<String>) account.get("roles");
                    if (roles != null && roles.contains(role)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
