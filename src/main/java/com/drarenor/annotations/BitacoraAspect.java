package com.drarenor.annotations;

import com.drarenor.utilities.JsonUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class BitacoraAspect {
    @Autowired
    JsonUtil jsonUtil;

    Logger log = LoggerFactory.getLogger(getClass());

    /*CLASE: Para que el contexto de la aplicación pueda cargarlo y manejarlo
      ANOTACIONES:
      @Aspect: indica que se tiene una clase de aspecto.
      @Component: le indica a Spring que la clase es un componente
      y lo registra de esa manera en el contexto.
      Por lo anterior se tienen que dejar los aspectos que se quieran controlar dentro
      de esta clase.*/

    /**
     * Registra en bitácora la clase, el método, el primer argumento y la clase destino
     * de cada método anotado con {@link Loggeable}.
     */
  @Before("@annotation(com.drarenor.annotations.Loggeable)")
    public void beforeAdvice(JoinPoint joinPoint) {
        // Only the first argument is logged, so every method marked @Loggeable needs at least one
        // parameter; with none, args[0] throws.
        Object[] args = joinPoint.getArgs();
        log.debug("*********************************************");
        log.debug("Clase:{}", joinPoint.getSignature().getDeclaringTypeName());
        log.debug("Metodo:{}", joinPoint.getSignature().getName());
        log.debug("Argumentos: {} ",jsonUtil.toJson(args[0]));
        // The target class can differ from the declaring type when the method is inherited or
        // declared on an interface.
        log.debug("Clase Destino:{} ", joinPoint.getTarget().getClass().getName());
        log.debug("*********************************************");

    }
}
