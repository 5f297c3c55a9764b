package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CreateService;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Implementación base del servicio de creación de una entidad
 * en la base de datos
 * @param <D> Tipo DTO
 * @param <E> Tipo Entidad persistente
 */
public abstract class CreateBaseServiceImpl<D extends BaseDTO, E extends BaseEntity> extends BaseService implements CreateService<D, E>{
    /**
     * Método para crear una entidad, a partir del DTO y las configuraciones indicadas para {@link #beforeSave(BaseDTO)}
     * y {@link #afterSave(BaseDTO)}
     *
     * @param dto DtO con la información a dar de alta
     * @return D es el mismo objeto de entrada con el identificador registrado.
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    @Override
    public D save(D dto) throws GlobalException {
        JpaRepository<E, ?> repository =  getJpaRepository();
        // beforeSave runs outside the try, so its exceptions reach the caller unwrapped.
        beforeSave(dto);
        try {
            E entity = getMapperService().dtoToEntity(dto);
            entity = repository.saveAndFlush(entity);
            dto =  getMapperService().entityToDto(entity);
        } catch (Exception e) {
            // Uses the cause of the cause when both levels exist, otherwise the exception itself,
            // so a single-level cause is not reported. TransaccionalException rolls back the
            // transaction set up in BaseService.
            Throwable causa = e.getCause() != null && e.getCause().getCause() != null ? e.getCause().getCause() : e;
            throw new TransaccionalException(ErrorResponseEnum.SAVE.getCodigo(), ErrorResponseEnum.SAVE.getMensaje() + causa.toString());
        }
        // afterSave receives the DTO mapped from the flushed entity, so values set on insert are
        // present.
        afterSave(dto);
        return dto;
    }

}
