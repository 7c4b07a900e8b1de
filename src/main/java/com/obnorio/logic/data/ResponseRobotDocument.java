/*
 * Lombok holder pairing a response string with a document string.
 */
package com.obnorio.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponseRobotDocument {
  String respuesta;
  String document;

}
