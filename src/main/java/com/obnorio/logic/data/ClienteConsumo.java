/*
 * Lombok data holder with getters, setters, equals and both constructors for a question,
 * description, user, identifier and conversation list.
 */
package com.obnorio.logic.data;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ClienteConsumo {
  String question;
  String descripcion;
  String usuario;
  String identificador;
  /**
   * Starts as an empty list for no-args instances; the all-args constructor replaces it with
   * whatever list is passed, null included.
   */
  List<ConversacionUsuario> lstConversation = new ArrayList<>();
}
