package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.DeleteService;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Implementación base del servicio de eliminado de registros.
 * @param <D> Tipo DTO
 * @param <ID> Tipo identificardor de entidad persistente
 * @param <E> Tipo Entidad persistente
 */
public abstract class DeleteBaseServiceImpl<D extends BaseDTO, ID, E extends BaseEntity> extends BaseService implements DeleteService<D, ID, E> {
    /**
     * Método para eliminar una entidad, a partir de su identificador y las configuraciones indicadas en {@link #beforeDelete()}
     * y {@link #afterDelete()}
     *
     * @param id identificador único de la entidad a eliminar
     * @return {@link BaseDTO} con la información de la entidad previa a ser eliminada, si se necesita referenciar a la misma posteriormente
     * @throws GlobalException {@link GlobalException} Se puede lanzar cuando se presenta algun error
     */
    @Override
    public D deleteById(ID id) throws GlobalException {
        E data = null;
        JpaRepository<E, ID> repository =  getJpaRepository();
        // The hooks run outside the try, so their exceptions are not wrapped with the DELETE code.
        beforeDelete();
        try {
            // An unknown id deletes nothing and raises no error. afterDelete still runs and the
            // mapper is given null.
            Optional<E> object = repository.findById(id);
            if(object.isPresent()) {
                data = object.get();
                repository.delete(data);
            }
        } catch (Exception e) {
            // Any failure in the lookup or the delete becomes a TransaccionalException with the
            // DELETE code, which rolls back the transaction.
            throw new TransaccionalException(ErrorResponseEnum.DELETE.getCodigo(), ErrorResponseEnum.DELETE.getMensaje() + e.getMessage());
        }
        afterDelete();
        return getMapperService().entityToDto(data);
    }
}
