package com.drarenor.utilities;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.stereotype.Component;

/**
 * Clase que contiene la liberia PropertyUtils la cual permite obtener las propiedades seteadas de una clase
 */
@Component
public class BeanUtil {

    /**
     * Metodo que nos ayuda a obtener el valor de una propiedad de un Pojo
     * @param obj variable que puede contener cualquier tipo de objeto
     * @param property variable que contiene el nombre de la variable de la que se desea obtener su valor
     * @return Regresa el objeto obtenido
     * @throws IllegalAccessException Excepción si no tiene acceso
     * @throws NoSuchMethodException Excepción si el medodo no existe
     * @throws InvocationTargetException Excepción cuando el método de acceso de la propiedad lanza una excepción
     */
    public Object getPropertyValue(Object obj, String property) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A name containing a dot is read as a path, so "a.b" reads b from the value of a. A null
        // name throws NullPointerException on this check.
        if (property.contains(".")) {
            return PropertyUtils.getNestedProperty(obj, property);
        }
        return PropertyUtils.getProperty(obj, property);
    }

    /**
     * Metodo que nos ayuda a modificar el valor de una propiedad de un Pojo
     * @param bean variable que puede contener cualquier tipo de objeto
     * @param name variable que contiene el nombre de la variable de la que se desea modificar su valor
     * @param value variable con el valor nuevo
     * @throws IllegalAccessException Excepción si no tiene acceso
     * @throws NoSuchMethodException Excepción si el medodo no existe
     * @throws InvocationTargetException Excepción cuando el método de acceso de la propiedad lanza una excepción
     */
    public void setPropertyValue(Object bean, String name, Object value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Same split as the getter: for a dotted name, only the last segment is set, on the object
        // reached through the earlier segments.
        if (name.contains(".")) {
            PropertyUtils.setNestedProperty(bean, name, value);
        } else {
            PropertyUtils.setProperty(bean, name, value);
        }
    }

    /**
     * Metodo que nos ayuda a establece los valores de un bean mediante un Map
     * @param bean es el objeto Bean.
     * @param properties es un Map que contiene valores String usando key's que coinciden con la propiedad del Bean.
     */
    public void populateBean(Object bean, Map<String, ?> properties ) throws InvocationTargetException, IllegalAccessException {
        // Unlike the PropertyUtils calls above, BeanUtils converts each map value to the target
        // property's type, so a String such as "12" can fill an int property.
        BeanUtils.populate(bean, properties);
    }

}
