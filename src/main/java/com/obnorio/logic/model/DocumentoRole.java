/*
 * A join entity with its own generated id; each row links one Documento to one Role in
 * t_documento_roles.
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

@Entity
@Table(name="t_documento_roles")
public class DocumentoRole {

  @Id
	@GeneratedValue (strategy = GenerationType.IDENTITY)
 	@Column (name = "id_documento_roles")
	private Long  id;

  /**
   * The class declares no accessors, so these references are filled only through field access by
   * JPA.
   */
  @ManyToOne
  @JoinColumn (name="id_documento")
  private  Documento documento;
  
  @ManyToOne
  @JoinColumn(name="id_roles")
  private Role role;
}
