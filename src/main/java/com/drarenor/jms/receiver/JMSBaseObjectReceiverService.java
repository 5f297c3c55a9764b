package com.drarenor.jms.receiver;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Request;
import com.drarenor.models.dtos.BaseDTO;

/**
 * recibir is the entry point for a queued Request; procesar holds the handling and is the only one
 * of the two declared to throw SeagedException.
 */
public interface JMSBaseObjectReceiverService<O extends BaseDTO> {
    /**
     * Recibe mensajes de tipo <<Request>> que son recibidos en el objeto {@link O}
     * desde un servicio que haya pre-configurado el tipo de mensaje <<O - Request>>
     * para cierta cola
     * @param request generico del tipo {@link O}
     */
    void recibir(Request<O> request);

    /**
     * Realiza la accion necesaria para procesar la
     * informacion recibida via mensajeria
     * @param request generico del tipo {@link O}
     */
    void procesar(Request<O> request) throws SeagedException;
}
