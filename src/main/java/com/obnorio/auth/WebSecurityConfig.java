/*
 * Builds the single security filter chain, a stateless OAuth2 resource server that accepts JWTs
 * from two configured issuers. Each request is first matched against ordered URL rules that either
 * allow anonymous access, require the ADMIN or USER role, or require any authenticated caller.
 * Failures go to CustomAuthenticationEntryPoint for 401 or AuthAccessDeniedHandler for 403.
 */
package com.obnorio.auth;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.oauth2.jwt.JwtDecoders;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationProvider;
import org.springframework.security.oauth2.server.resource.authentication.JwtIssuerAuthenticationManagerResolver;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Configuration
@EnableWebSecurity
public class WebSecurityConfig {

    public static final String ADMIN = "admin";
    public static final String USER = "user";
    private final JwtAuthConverter jwtAuthConverter;
    /**
     * Both issuer URLs come from properties and must be set, or the bean cannot be created. They
     * act as the allow-list used below.
     */
    @Value("${auth.issuer-lhia}")
    private String issuerLhia;
    @Value("${auth.issuer-obnorio}")
    private String issuerObnorio;

    public WebSecurityConfig(final JwtAuthConverter jwtAuthConverter) {
        this.jwtAuthConverter = jwtAuthConverter;
    }
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {

        // Tokens are accepted only when their issuer matches one of these two realms. Each issuer
        // gets its own authentication manager, made on its first token, whose roles come from
        // jwtAuthConverter.
        List<String> issuers = List.of(issuerLhia, issuerObnorio);
        // Concurrent because requests on many threads may resolve managers at once.
        // computeIfAbsent builds each issuer's manager once and then reuses it.
        Map<String, AuthenticationManager> managers = new ConcurrentHashMap<>();
        JwtIssuerAuthenticationManagerResolver issuerResolver = new JwtIssuerAuthenticationManagerResolver(
                issuer -> issuers.contains(issuer) ? managers.computeIfAbsent(issuer, iss -> {
                    // fromIssuerLocation contacts the issuer to read its metadata and keys. The
                    // first token from each issuer therefore needs that endpoint reachable.
                    JwtAuthenticationProvider provider = new JwtAuthenticationProvider(JwtDecoders.fromIssuerLocation(iss));
                    provider.setJwtAuthenticationConverter(jwtAuthConverter);
                    // The method reference adapts the provider to the AuthenticationManager
                    // functional interface.
                    return provider::authenticate;
                }) : null
        );

        // Rules are checked top to bottom and the first match wins. For example, GET /ja/anonimo/x
        // is public, while POST to the same path matches nothing and falls through to anyRequest,
        // so it needs a token.
        return http
                .authorizeHttpRequests(authorize -> authorize
                        .requestMatchers(HttpMethod.GET, "/ja/anonimo/**").permitAll()
                        .requestMatchers(new AntPathRequestMatcher("/web-solbot/js/script_bot_obnorio.js")).permitAll()
                        .requestMatchers(new AntPathRequestMatcher("/web-solbot/js/script_bot_informativo_obnorio.js")).permitAll()
                        .requestMatchers(HttpMethod.GET, "/ja/user").hasAnyRole("ADMIN", "USER")
                        .requestMatchers(HttpMethod.POST, "/obnorio").hasAnyRole("ADMIN", "USER")
                        .requestMatchers(HttpMethod.POST, "/coreganansol").hasAnyRole("ADMIN", "USER")
                        .requestMatchers(HttpMethod.POST, "/report/**").permitAll()
                        .requestMatchers(HttpMethod.GET, "/complements/**").permitAll()
                        .anyRequest().authenticated()
                ).exceptionHandling(exceptions -> exceptions
                        .authenticationEntryPoint(new CustomAuthenticationEntryPoint())
                        .accessDeniedHandler(new AuthAccessDeniedHandler())
                ).oauth2ResourceServer(oauth2 -> oauth2
                        .authenticationManagerResolver(issuerResolver)
                ).sessionManagement(session -> session
                        .sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                ).cors()
                .and()
                .csrf().disable()
                .build();

    }

}
