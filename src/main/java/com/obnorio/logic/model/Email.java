/*
 * JPA entity for table t_email, holding a name and an address; EmailServiceImpl saves these and
 * pages them by fechaRegistro.
 */
package com.obnorio.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import lombok.Data;

import java.time.LocalDateTime;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * The registration date is filled by JPA auditing when the row is created.
 */
@Data
@Entity
@Table(name = "t_email")
@EntityListeners(AuditingEntityListener.class)
public class Email {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_email")
    private Long id;
    private String nombre;
    private String email;
    /**
     * A row whose date is null never falls inside a date range, so it would not appear in
     * EmailServiceImpl's listing.
     */
    @CreatedDate
    private LocalDateTime fechaRegistro;
}
