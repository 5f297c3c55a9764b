/*
 * Backs each person controller with a Spring service bean that extends the matching library base
 * service. Each bean supplies its PersonaRepository and, except Opciones, the autowired
 * BaseMapper<PersonaDTO, Persona>. The base classes perform the reads and writes. Behavior is
 * added in two places only: Paginar adds the name-contains constraint from PersonaFiltro, and
 * Opciones runs that same constraint itself before building options.
 */
package com.drarenor.example;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.Option;
import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.services.impl.CreateBaseServiceImpl;
import com.drarenor.services.impl.DeleteBaseServiceImpl;
import com.drarenor.services.impl.ListBaseServiceImpl;
import com.drarenor.services.impl.OptionBaseServiceImpl;
import com.drarenor.services.impl.PageBaseServiceImpl;
import com.drarenor.services.impl.ShowBaseServiceImpl;
import com.drarenor.services.impl.UpdateBaseService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Un servicio concreto de personas por cada servicio base; los hooks no hacen nada.
 */
public final class PersonaServices {

    private PersonaServices() {
    }

    /**
     * PersonaControllers.Crear injects this bean by its concrete nested type. Several beans
     * extending different base services therefore never compete for one injection point.
     */
    @Service
    public static class Crear extends CreateBaseServiceImpl<PersonaDTO, Persona> {
        @Autowired
        private PersonaRepository repository;
        /**
         * Resolved by its generic arguments to the personaMapper bean that ExampleApplication
         * defines.
         */
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public void beforeSave(PersonaDTO dto) {
        }

        @Override
        public void afterSave(PersonaDTO dto) {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    @Service
    public static class Actualizar extends UpdateBaseService<PersonaDTO, Persona> {
        @Autowired
        private PersonaRepository repository;
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public void beforeUpdate(PersonaDTO dto) {
        }

        @Override
        public void afterUpdate(PersonaDTO dto) {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    /**
     * Delete is keyed by Long. The mapper is still supplied here, matching the
     * Response<PersonaDTO> the delete endpoint returns.
     */
    @Service
    public static class Eliminar extends DeleteBaseServiceImpl<PersonaDTO, Long, Persona> {
        @Autowired
        private PersonaRepository repository;
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public void beforeDelete() {
        }

        @Override
        public void afterDelete() {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    @Service
    public static class Consultar extends ShowBaseServiceImpl<PersonaDTO, Long, Persona> {
        @Autowired
        private PersonaRepository repository;
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public void beforeShow() {
        }

        @Override
        public void afterShow() {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    /**
     * The list service needs no filter; it supplies only the repository and mapper for reading
     * every person.
     */
    @Service
    public static class Listar extends ListBaseServiceImpl<PersonaDTO, Persona> {
        @Autowired
        private PersonaRepository repository;
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public void beforeRead() {
        }

        @Override
        public void afterRead() {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    /**
     * Paging takes PersonaFiltro as its filter type. That type is why customConstraints below
     * receives the request's nombre.
     */
    @Service
    public static class Paginar extends PageBaseServiceImpl<PersonaDTO, PersonaFiltro, Persona> {
        @Autowired
        private PersonaRepository repository;
        @Autowired
        private BaseMapper<PersonaDTO, Persona> mapper;

        @Override
        public List<BaseConstraint<Persona>> customConstraints(PersonaFiltro filtros) {
            // Returns exactly one constraint. When nombre is null, porNombre yields an always-true
            // conjunction, so the page covers every person. With "an", it matches names containing
            // "an" in any letter case, such as "Ana" and "Juan". A null filtros throws here.
            return Collections.singletonList(filtros.porNombre());
        }

        @Override
        public void beforePage() {
        }

        @Override
        public void afterPage(Page<Persona> pageable) {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }

        @Override
        public BaseMapper<PersonaDTO, Persona> getMapperService() {
            return mapper;
        }
    }

    /**
     * Has no mapper, because options are built from Persona entities rather than DTOs.
     */
    @Service
    public static class Opciones extends OptionBaseServiceImpl<Persona, Long, PersonaFiltro> {
        @Autowired
        private PersonaRepository repository;

        /** Carga en data las personas que selecciona el filtro antes de crear las opciones. */
        @Override
        public List<Option<Long>> optionsByFilter(PersonaFiltro filtro) throws GlobalException {
            // The method reference turns porNombre's BaseConstraint into a Spring Data
            // Specification through its toPredicate. findAll then runs one query with the
            // lowercase LIKE, and a null nombre loads every person.
            data = repository.findAll(filtro.porNombre()::toPredicate);
            return super.optionsByFilter(filtro);
        }

        @Override
        public void beforeOptions() {
        }

        @Override
        public void afterOptions() {
        }

        @Override
        public PersonaRepository getJpaRepository() {
            return repository;
        }
    }
}
