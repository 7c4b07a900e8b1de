/*
 * Mutable id, rating and frequency triple whose only constructor is Lombok's all-args one.
 */
package com.obnorio.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Gobernanza {
  private int id;
  private String calificacion;
  private Long frecuencia;
}
