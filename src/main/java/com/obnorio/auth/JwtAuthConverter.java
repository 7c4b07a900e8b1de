/*
 * Builds the Spring Security authentication for a decoded JWT, so role checks enabled by method
 * security see the realm roles as authorities.
 */
package com.obnorio.auth;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.stereotype.Component;

/**
 * Turns the token's realm_access roles into ROLE_ authorities, named after the token's
 * preferred_username.
 */
@Component
public class JwtAuthConverter implements Converter<Jwt, AbstractAuthenticationToken> {

    @Override
    public AbstractAuthenticationToken convert(Jwt jwt) {
        Map<String, Object> realmAccess = jwt.getClaim("realm_access");
        // A token without realm_access gets an empty authority list rather than an error.
        Collection<String> roles = realmAccess != null ? (Collection<String>) realmAccess.get("roles") : List.of();
        // Each role gets the ROLE_ prefix, so realm role admin becomes ROLE_admin and matches
        // hasRole("admin").
        List<SimpleGrantedAuthority> authorities = roles.stream()
                .map(rol -> new SimpleGrantedAuthority("ROLE_" + rol))
                .toList();
        // The name given here is what getName returns, and so it is what AuditingInterceptor logs
        // as the caller.
        return new JwtAuthenticationToken(jwt, authorities, jwt.getClaimAsString("preferred_username"));
    }
}
