/*
 * Getter-only interface giving an id, a name, a question total and the last consultation time.
 */
package com.obnorio.logic.data;

import java.time.LocalDateTime;

public interface TemasConsumo {
  Long getId_carpeta();
  String getNombre();
  Long getTotal_pregunta();
  LocalDateTime getFecha_ultima_consulta();
}
