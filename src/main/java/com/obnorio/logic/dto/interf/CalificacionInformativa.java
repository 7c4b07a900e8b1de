/*
 * Declares three read-only getters: a long id, a String and a long frequency.
 */
package com.obnorio.logic.dto.interf;

public interface CalificacionInformativa {
	long getId();
	String getCalificacion();
	long getFrecuencia();
}
