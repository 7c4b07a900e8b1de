/*
 * Repository for Documento. It lists documents with generado = 0, finds a document by name among
 * those linked to role id 1, and counts sections per document.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.model.Documento;

import org.springframework.data.repository.query.Param;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DocumentoDAO extends JpaRepository<Documento, Long> {
	
		@Query(value = "SELECT * FROM t_documento p WHERE p.generado = 0", nativeQuery = true)
		List<Documento> listadoProductosNG();
		
		/**
		 * Returns null when no document with this name is linked to role id 1.
		 */
		@Query(value = "select d.id_documento, d.nombre, d.descripcion, d.id_carpeta, d.icono "
				+ "from t_documento d, t_documento_roles tdr "
				+ "where d.nombre = :nombre and d.id_documento = tdr.id_documento and tdr.id_roles = 1", nativeQuery = true)
		Documento buscarPorNombre(@Param("nombre") String nombre);
		
		/**
		 * Each row is an Object array in the order nombre, descripcion, cantidad, icono. Cantidad
		 * counts the document's rows in t_seccion_documento, and documents without sections are
		 * left out.
		 */
		@Query(value = "SELECT td.nombre as nombre,td.descripcion as descripcion, COUNT(td.id_documento) AS cantidad, td.icono as icono "
				+ "FROM t_documento td\r\n"
				+ "JOIN t_seccion_documento tsd ON td.id_documento = tsd.id_documento GROUP BY td.nombre, td.descripcion,td.icono", nativeQuery = true)
		List<Object[]> getDocumentosEntrenado();
}
