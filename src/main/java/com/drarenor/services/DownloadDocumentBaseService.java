package com.drarenor.services;

import com.drarenor.exceptions.GlobalException;

import java.io.File;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interfaz servicio base para obtener archivo de ECM de un objeto con una referencia de ecm.
 * @param <ID> Tipo identificardor de entidad persistente
 * @param <E> Tipo Entidad persistente
 */
public interface DownloadDocumentBaseService<ID, E> {
    /**
     * Returns the ECM file stored for the record with this id. beforeGetFile runs first and
     * afterGetFile last. The base implementation fails with an error code when no record exists.
     */
    File getFile(ID id) throws GlobalException;

    /**
     * Implementacion method hook previo para parametrizar el método defecto de {@link #getFile(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void beforeGetFile() throws GlobalException;

    /**
     * Implementacion method hook posterior para parametrizar el método defecto de {@link #getFile(Object)}
     *
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    void afterGetFile() throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación de descarga
     *
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ID> getJpaRepository();

}
