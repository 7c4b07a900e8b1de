/*
 * Non-persisted Lombok holder of a chat message and three related strings.
 */
package com.obnorio.logic.model;

import lombok.Data;

@Data
public class RequestBodyChat {
    private String message;
    private String descripcion;
    private String identificador;
    private String usuario;
}
