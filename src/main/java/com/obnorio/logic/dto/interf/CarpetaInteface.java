/*
 * Declares read-only getters for an id, a name and two timestamps.
 */
package com.obnorio.logic.dto.interf;

import java.time.LocalDateTime;

public interface CarpetaInteface {
	long getId();
	String getNombre();

	 LocalDateTime getFechaRegistro();
	 LocalDateTime getFechaActualizacion();

}
