/*
 * Getter-only interface pairing an id and a rating with a frequency count.
 */
package com.obnorio.logic.data;

public interface CalificacionConsumo {
  Long getId();
  String getCalificacion();
  Long getFrecuencia();
}
