/*
 * Getter-only interface giving an id, a role and a Long usuarios count.
 */
package com.obnorio.logic.data;

public interface UsuariosConsumo {
  Long getId();
  String getRol();
  Long getUsuarios();
}
