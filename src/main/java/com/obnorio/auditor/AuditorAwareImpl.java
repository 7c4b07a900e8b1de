package com.obnorio.auditor;

import java.util.Optional;

import org.springframework.data.domain.AuditorAware;

public class AuditorAwareImpl implements AuditorAware<String> {

    /**
     * Never empty, so every audited write records the same constant name.
     */
    @Override
    public Optional<String> getCurrentAuditor() {
        // Nombre fijo en lugar del usuario actual de la aplicación
        return Optional.of("NombreDelUsuarioActual");
    }
}
