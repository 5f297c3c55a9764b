/*
 * Spring Data repository of Documento rows keyed by their Long id.
 */
package com.drarenor.example;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocumentoRepository extends JpaRepository<Documento, Long> {
}
