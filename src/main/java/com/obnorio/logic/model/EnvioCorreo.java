/*
 * Non-persisted Lombok holder of a question, a name and an email.
 */
package com.obnorio.logic.model;

import lombok.Data;

@Data
public class EnvioCorreo {
    private String question;
    private String nombre;
    private String email;
}
