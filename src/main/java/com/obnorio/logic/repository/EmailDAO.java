/*
 * Repository for Email that pages through emails whose registration time lies in an inclusive
 * range.
 */
package com.obnorio.logic.repository;

import com.obnorio.logic.model.Email;

import java.time.LocalDateTime;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface EmailDAO extends JpaRepository<Email, Long> {
	/**
	 * The Pageable sets the page, size and any sort, and Spring Data issues a count query to fill
	 * in the page total.
	 */
	@Query("SELECT e FROM Email e WHERE e.fechaRegistro BETWEEN :fecha1 AND :fecha2")
    Page<Email> findAllByFechaRegistroBetween(
            @Param("fecha1") LocalDateTime fechaInicio,
            @Param("fecha2") LocalDateTime fechaFin,
            Pageable pageable);
}
