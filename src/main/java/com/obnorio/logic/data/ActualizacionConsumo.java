/*
 * Getter-only interface exposing an update record's id, document, percentage (as a String), date,
 * state, observation and role.
 */
package com.obnorio.logic.data;

import java.util.Date;

public interface ActualizacionConsumo {
  Long getId_actualizacion();  
  String getDocumento();
  String getPorcentaje();
  Date getFecha();
  String getEstado();
  String getObservacion();
  String getRol();
}
