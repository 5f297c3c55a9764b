package com.drarenor.services;

import com.drarenor.entities.BaseDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.web.multipart.MultipartFile;

/**
 * Interfaz servicio base para adjuntar documentos en el ecm y registrar
 * su referencia en la base de datos a través del jpaRepository definido
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public interface AttachDocumentBaseService<D extends BaseDocumentDTO, E extends BaseDocument> {
    /**
     * Metodo que invoca a los metodos necesarios para guardar el objeto y sus archivos
     * en el ecm, los que previamente debieron ser validados.
     * @param data
     * @param files
     * @return
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    DocumentosAdjuntosDTO save(D data, List<MultipartFile> files) throws GlobalException;

    /**
     * Método que prepara la información previa para ser procesada
     * @param data
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void beforeSave(D data) throws GlobalException;

    /**
     * Método postguardado de información en ECM para ajustar algún evento en particular
     * @param data
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    void afterSave(D data) throws GlobalException;

    /**
     * Implementacion {@link JpaRepository} base para la operación crear
     *
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ?> getJpaRepository();

    /**
     * Mapeo entre Entidad persistente y DTO transaccional
     *
     * @return {@link BaseMapper}
     */
    BaseMapper<D, E> getMapperService();

}
