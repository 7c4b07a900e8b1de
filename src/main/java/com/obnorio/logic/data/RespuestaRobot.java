/*
 * Single-field Lombok holder of a response text, respuesta.
 */
package com.obnorio.logic.data;

import lombok.Data;

@Data
public class RespuestaRobot {
  String respuesta;
}
