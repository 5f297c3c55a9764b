package com.drarenor.mappers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

/**
 * Mapeo entre el DTO transaccional y la entidad persistente; cada servicio da su implementación.
 *
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public interface BaseMapper<D extends BaseDTO, E extends BaseEntity> {

    E dtoToEntity(D dto);

    D entityToDto(E entity);

    List<D> entityListToDtoList(List<E> entityList);
}
