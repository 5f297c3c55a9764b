/*
 * Starts the example service and scans all of com.drarenor so the library's beans load next to
 * these. It also defines the HTTP security chain and the index endpoint. It provides one
 * property-copying mapper bean per DTO/entity pair, which the person and document services
 * autowire.
 */
package com.drarenor.example;

import com.drarenor.controllers.IndexController;
import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.http.ResponseEntity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Servicio de ejemplo: escanea com.drarenor para que la aplicación cree los componentes de la
 * librería (ECM, Jasper, bitácora y utilerías).
 */
@SpringBootApplication(scanBasePackages = "com.drarenor")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /** HTTP basic para el API JSON, sin CSRF. */
    @Bean
    SecurityFilterChain api(HttpSecurity http) throws Exception {
        // Every route, the index included, needs an authenticated user sending HTTP basic
        // credentials. With CSRF off, POST, PUT and DELETE calls succeed without a token.
        return http.csrf().disable()
                .authorizeRequests().anyRequest().authenticated()
                .and().httpBasic()
                .and().build();
    }

    /**
     * The two mapper beans differ only in their generic arguments. Spring matches each service's
     * BaseMapper field by those arguments, so no qualifier is needed.
     */
    @Bean
    BaseMapper<PersonaDTO, Persona> personaMapper() {
        return new CopyMapper<>(PersonaDTO.class, Persona.class);
    }

    @Bean
    BaseMapper<DocumentoDTO, Documento> documentoMapper() {
        return new CopyMapper<>(DocumentoDTO.class, Documento.class);
    }

    /** Mapea copiando las propiedades del mismo nombre; null se mapea a null. */
    static class CopyMapper<D extends BaseDTO, E extends BaseEntity> implements BaseMapper<D, E> {
        /**
         * These are the copy target classes. Each needs a no-argument constructor so
         * BeanUtils.instantiateClass can create it.
         */
        private final Class<D> dtoClass;
        private final Class<E> entityClass;

        CopyMapper(Class<D> dtoClass, Class<E> entityClass) {
            this.dtoClass = dtoClass;
            this.entityClass = entityClass;
        }

        @Override
        public E dtoToEntity(D dto) {
            return copy(dto, entityClass);
        }

        @Override
        public D entityToDto(E entity) {
            return copy(entity, dtoClass);
        }

        @Override
        public List<D> entityListToDtoList(List<E> entityList) {
            // A null list throws here, while a null element maps to a null entry through copy.
            return entityList.stream().map(this::entityToDto).collect(Collectors.toList());
        }

        /**
         * Creates a new target and copies each readable source property onto the target property
         * with the same name and an assignable type; unmatched properties are skipped. For
         * example, PersonaDTO{id=3, nombre="Ana", activo=true} becomes a Persona with those three
         * values. For DocumentoDTO, personaId fills Documento.personaId, while the persona
         * association stays null.
         */
        private static <T> T copy(Object source, Class<T> target) {
            if (source == null) {
                return null;
            }
            T copy = BeanUtils.instantiateClass(target);
            BeanUtils.copyProperties(source, copy);
            return copy;
        }
    }

    @RestController
    static class Inicio implements IndexController {
        /**
         * Serves the library's index response at the site root, behind the same basic
         * authentication as every other route.
         */
        @GetMapping("/")
        @Override
        public ResponseEntity<Response<String>> load(HttpServletRequest request) throws GlobalException {
            return IndexController.super.load(request);
        }
    }
}
