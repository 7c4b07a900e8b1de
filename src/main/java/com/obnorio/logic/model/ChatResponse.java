package com.obnorio.logic.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serial;
import java.io.Serializable;

/**
 * ChatResponse es una clase que representa la respuesta de un chat.
 *
 * @see Serializable
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ChatResponse implements Serializable {
    /**
     * The fixed version number keeps serialized forms compatible when fields are added; Tokens and
     * AdditionalInfo must also be Serializable.
     */
    @Serial
    private static final long serialVersionUID = 1L;

    private String prompt;

    private String answer;

    private Tokens tokens;

    private String rol;

    private String pregunta;

    private Double score;

    private AdditionalInfo additional_info;

    private String document;
}
