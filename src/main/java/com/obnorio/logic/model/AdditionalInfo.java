/*
 * Serializable Lombok data bean with two String fields and three nullable Integer fields; it is
 * not a JPA entity.
 */
package com.obnorio.logic.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdditionalInfo implements Serializable {
    private String mensaje;
    private String rol;
    private Integer score;
    private Integer id_conversacion;
    private Integer pregunta;

}
