package com.drarenor.controllers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.UpdateService;
import com.drarenor.utilities.BeanUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Interfaz para crear un controlador API Restful de la operación de actualización
 *
 * @param <D>
 * @param <E>
 */
public interface BaseUpdateController<
        D extends BaseDTO,   //Request
        E extends BaseEntity
        > {

    /**
     * Servicio de sincronización a usar que es propio del controlador
     *
     * @return Servicio de sincronización que user
     */
    UpdateService<D, E> getService();

    /**
     * Interface fields are implicitly public static final, so this single BeanUtil instance is
     * shared by every implementing controller.
     */
    @Autowired
    BeanUtil beanUtil = new BeanUtil();

    /**
     * Método para realizar la actualización
     *
     * @param input   dto de la interfaz
     * @param request peticion
     * @return ResponseEntity a enviar
     * @throws GlobalException con información
     */

    default ResponseEntity<Response<D>> save(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {
        // Requires an authenticated context: with no Authentication in the SecurityContext,
        // getAuthentication() returns null and this line throws.
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        try {
            // The principal must expose a username property, read by reflection. If the read
            // fails, the stack trace is printed and the update continues without updatedBy and
            // updated being set here.
            input.getData().setUpdatedBy(this.beanUtil.getPropertyValue(principal, "username").toString());
            input.getData().setUpdated(new Date());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
            // Set after the audit fields, so the stored data already carries updatedBy and
            // updated.
            request.setAttribute("data", input.getData());
            request.setAttribute("id", input.getId());
        UpdateService<D, E> genericService = this.getService();
        // The request id, not a value from the service, is echoed back in the response.
        D genericDtoCreated = genericService.update(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.UPDATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * A nested holder class is initialized only on first use, so the logger is created lazily.
     */
    final class LogHolder {
        private LogHolder() {
        }

        static final Logger logger = LoggerFactory.getLogger(BaseUpdateController.class);
    }
}
