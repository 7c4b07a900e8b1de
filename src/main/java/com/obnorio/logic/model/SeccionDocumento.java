/*
 * Maps a section of a document in t_seccion_documento. Each section holds its text, an embedding
 * stored as a String, a generado value and a score, and many sections can point to the same
 * Documento.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "t_seccion_documento")
public class SeccionDocumento {
    
    @Getter @Setter @Id
    @GeneratedValue (strategy=GenerationType.IDENTITY)
    @Column(name = "id_seccion_documento")
    private Long idSeccionDocumento;

    @Getter @Setter private String embedding;

    /**
     * generado is boxed, so it can be null when unset, unlike score.
     */
    @Getter @Setter private Long generado;
    @Getter @Setter private String texto;

    @Getter @Setter
    @ManyToOne
    @JoinColumn(name = "id_documento")
    private Documento documento;
    /**
     * score is a primitive and defaults to 0 when it is not set.
     */
    @Getter @Setter private double score;

	/**
	 * The hand-written form also prints the linked Documento through its Lombok toString, which in
	 * turn includes that document's carpeta reference.
	 */
	@Override
	public String toString() {
		return "SeccionDocumento [idSeccionDocumento=" + idSeccionDocumento + ", embedding=" + embedding + ", generado="
				+ generado + ", texto=" + texto + ", documento=" + documento + ", score=" + score + "]";
	}

    
}
