/*
 * Repository for SeccionDocumento. It lists sections with generado = 0 and, for a role, the
 * sections with generado = 1 of documents linked to that role.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.model.SeccionDocumento;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SeccionDocumentoDAO extends JpaRepository<SeccionDocumento, Long> {
	
	@Query(value = "SELECT * FROM t_seccion_documento p WHERE p.generado = 0", nativeQuery = true)
	List<SeccionDocumento> listadoProductosNG();

	/**
	 * Results are cached per descripcion in promptsBase, so section changes stay hidden for an
	 * already cached role until that cache entry is evicted. A section reaches a role only through
	 * t_documento_roles.
	 */
	@Cacheable(value = "promptsBase")
	@Query(value = "select tsd.* from t_seccion_documento tsd, t_documento td, t_documento_roles tdr, t_roles tr "
			+ " where tsd.generado = 1 and tsd.id_documento = td.id_documento and td.id_documento=tdr.id_documento "
			+ "and tdr.id_roles = tr.id_roles and tr.descripcion =:descripcion", nativeQuery = true)
	List<SeccionDocumento> findAllSectionsByRole(@Param("descripcion") String descripcion);
	
}
