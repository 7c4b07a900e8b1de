package com.obnorio.logic.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One chat message as the model API takes it: role (user, assistant, system) and content.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConversacionUsuario {
  String role;
  String content;
}
