/*
 * Getter-only interface giving a role id, its description and a question total.
 */
package com.obnorio.logic.data;

public interface RolesPreguntas {
  Long getId_roles();
  String getDescripcion();
  Long getTotal_preguntas();

}
