/*
 * Besides Long-keyed CRUD, JpaSpecificationExecutor lets the services run criteria queries built
 * from PersonaFiltro.
 */
package com.drarenor.example;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PersonaRepository extends JpaRepository<Persona, Long>, JpaSpecificationExecutor<Persona> {
}
