/*
 * Exposes the person API by binding each library base controller to its matching service from
 * PersonaServices. The request goes from the controller to the service, which uses
 * PersonaRepository and the copy mapper. Create (POST), update (PUT), delete (DELETE) and list
 * (GET) share /personas and differ only by HTTP method. Show and page use POST on the subpaths
 * /show and /page. Options have their own /personas/options prefix. Each class gets its service
 * autowired by its concrete nested type, so services that share a base type are never ambiguous.
 */
package com.drarenor.example;

import com.drarenor.annotations.Loggeable;
import com.drarenor.controllers.BaseCreateController;
import com.drarenor.controllers.BaseDeleteController;
import com.drarenor.controllers.BaseListController;
import com.drarenor.controllers.BaseOptionController;
import com.drarenor.controllers.BasePageController;
import com.drarenor.controllers.BaseShowController;
import com.drarenor.controllers.BaseUpdateController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Request;
import com.drarenor.models.Response;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Un controlador de personas por cada controlador base; cada método mapeado delega en el método
 * por defecto de su interfaz.
 */
public final class PersonaControllers {

    private PersonaControllers() {
    }

    /**
     * POST on the bare /personas path. Spring tells it apart from POST /personas/show and
     * /personas/page by the exact path.
     */
    @RestController
    @RequestMapping("/personas")
    public static class Crear implements BaseCreateController<PersonaDTO, Persona> {
        @Autowired
        private PersonaServices.Crear service;

        @Override
        public PersonaServices.Crear getService() {
            return service;
        }

        @Loggeable
        @PostMapping
        @Override
        public ResponseEntity<Response<PersonaDTO>> save(@RequestBody Request<PersonaDTO> input,
                HttpServletRequest request) throws GlobalException {
            return BaseCreateController.super.save(input, request);
        }
    }

    /**
     * This has the same path and body shape as Crear; only the PUT verb and the service bound to
     * it differ.
     */
    @RestController
    @RequestMapping("/personas")
    public static class Actualizar implements BaseUpdateController<PersonaDTO, Persona> {
        @Autowired
        private PersonaServices.Actualizar service;

        @Override
        public PersonaServices.Actualizar getService() {
            return service;
        }

        @PutMapping
        @Override
        public ResponseEntity<Response<PersonaDTO>> save(@RequestBody Request<PersonaDTO> input,
                HttpServletRequest request) throws GlobalException {
            return BaseUpdateController.super.save(input, request);
        }
    }

    @RestController
    @RequestMapping("/personas")
    public static class Eliminar implements BaseDeleteController<PersonaDTO, Long, Persona> {
        @Autowired
        private PersonaServices.Eliminar service;

        @Override
        public PersonaServices.Eliminar getService() {
            return service;
        }

        /**
         * The body is a bare JSON number holding the Long id, not a Request wrapper. For example,
         * a DELETE with body 7 targets person 7.
         */
        @DeleteMapping
        @Override
        public ResponseEntity<Response<PersonaDTO>> delete(@RequestBody Long input, HttpServletRequest request)
                throws GlobalException {
            return BaseDeleteController.super.delete(input, request);
        }
    }

    @RestController
    @RequestMapping("/personas")
    public static class Consultar implements BaseShowController<PersonaDTO, Long, Persona> {
        @Autowired
        private PersonaServices.Consultar service;

        @Override
        public PersonaServices.Consultar getService() {
            return service;
        }

        /**
         * Show takes the id in the body, as delete does, rather than in the path. It sits on /show
         * so it does not collide with create's POST /personas.
         */
        @PostMapping("/show")
        @Override
        public ResponseEntity<Response<PersonaDTO>> show(@RequestBody Long input, HttpServletRequest request)
                throws GlobalException {
            return BaseShowController.super.show(input, request);
        }
    }

    @RestController
    @RequestMapping("/personas")
    public static class Listar implements BaseListController<PersonaDTO, Persona> {
        @Autowired
        private PersonaServices.Listar service;

        @Override
        public PersonaServices.Listar getService() {
            return service;
        }

        /**
         * GET /personas returns every person with no filter or paging.
         */
        @GetMapping
        @Override
        public ResponseEntity<Response<List<PersonaDTO>>> list(HttpServletRequest request) throws GlobalException {
            return BaseListController.super.list(request);
        }
    }

    @RestController
    @RequestMapping("/personas")
    public static class Paginar implements BasePageController<PersonaDTO, PersonaFiltro, Persona> {
        @Autowired
        private PersonaServices.Paginar service;

        @Override
        public PersonaServices.Paginar getService() {
            return service;
        }

        /**
         * Unlike the other endpoints, this one passes only the PersonaFiltro body on, because the
         * base page method takes no HttpServletRequest. Paginar turns the filter's nombre into the
         * name constraint.
         */
        @PostMapping("/page")
        @Override
        public ResponseEntity<Response<Page<PersonaDTO>>> page(@RequestBody PersonaFiltro inputDto)
                throws GlobalException {
            return BasePageController.super.page(inputDto);
        }
    }

    @RestController
    @RequestMapping("/personas/options")
    public static class Opciones implements BaseOptionController<Persona, Long, PersonaFiltro> {
        @Autowired
        private PersonaServices.Opciones service;

        @Override
        public PersonaServices.Opciones getService() {
            return service;
        }

        @GetMapping
        @Override
        public ResponseEntity<Response<List<Option<Long>>>> options(HttpServletRequest request)
                throws GlobalException {
            return BaseOptionController.super.options(request);
        }

        @PostMapping
        @Override
        public ResponseEntity<Response<List<Option<Long>>>> options(@RequestBody PersonaFiltro input,
                HttpServletRequest request) throws GlobalException {
            // Java overloading lets both options methods coexist, and Spring picks this one for
            // POST. Opciones then loads only the persons whose name contains the filter's nombre.
            return BaseOptionController.super.options(input, request);
        }
    }
}
