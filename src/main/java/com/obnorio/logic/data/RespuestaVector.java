/*
 * Lombok data holder pairing a content string with a document string.
 */
package com.obnorio.logic.data;

import lombok.Data;

@Data
public class RespuestaVector {
    String contenido;
    String documento;

}
