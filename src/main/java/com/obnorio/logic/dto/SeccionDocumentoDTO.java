/*
 * Holds a text, an embedding string and a numeric score as a mutable bean, filled either by the
 * three-argument constructor or by the empty constructor followed by setters.
 */
package com.obnorio.logic.dto;

public class SeccionDocumentoDTO {
    private String textoA;
    private String embeddingA;
    /**
     * This is a primitive, so it defaults to 0.0 rather than null when the empty constructor is
     * used.
     */
    private double scoreA;

    // Constructor vacío
    public SeccionDocumentoDTO() {
    }

    // Constructor con parámetros
    public SeccionDocumentoDTO(String texto, String embedding, double score) {
        // The arguments are stored as given, with no null, format or range checks.
        this.textoA = texto;
        this.embeddingA = embedding;
        this.scoreA = score;
    }

    // Getters y Setters
    public String getTextoA() {
        return textoA;
    }

    public void setTextoA(String textoA) {
        this.textoA = textoA;
    }

    public String getEmbeddingA() {
        return embeddingA;
    }

    public void setEmbeddingA(String embeddingA) {
        this.embeddingA = embeddingA;
    }

    public double getScoreA() {
        return scoreA;
    }

    public void setScoreA(double scoreA) {
        this.scoreA = scoreA;
    }



}
