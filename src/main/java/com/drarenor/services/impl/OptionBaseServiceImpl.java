package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.Option;
import com.drarenor.services.OptionService;
import com.drarenor.utilities.BeanUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementación base de lectura de opciones simples para componente select
 * desde la base de datos
 * @param <E> Tipo Entidad persistente
 * @param <V> Tipo de la llave primaria
 * @param <F> Tipo filtro para limitar la consulta
 */
public abstract class OptionBaseServiceImpl<E extends BaseEntity, V, F> extends BaseService implements OptionService<E, V, F> {
    /**
     * Lista de entidades a partir de la cual se construyen las opciones;
     * {@link #options()} la carga con todos los registros
     */
    protected List<E> data;

    /**
     * Método para obtener un listado de los objetos que caen en los parametros de filtros,
     * a partir de la configuración indicada por el implementador.
     *
     * @param filtro utilizado para limitar los resultados de la operación
     * @return {@link Option} con la información de la entidad y tipo de dato de la llave primaria.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    @Override
    public List<Option<V>> optionsByFilter(F filtro) throws GlobalException {
        // Does not load data. It uses whatever data currently holds, so data must be filled before
        // this call.
        beforeOptions();
        List<Option<V>> options = createOptionsList();
        afterOptions();
        return options;
    }

    /**
     * Método para obtener las opciones de todas las entidades, con las configuraciones indicadas en {@link #beforeOptions()}
     * y {@link #afterOptions()}
     *
     * @return {@link Option} con la información de la entidad y tipo de dato de la llave primaria.
     * @throws GlobalException {@link GlobalException} lanzar si presenta algun error
     */
    @Override
    public List<Option<V>> options() throws GlobalException {
        beforeOptions();
        // Replaces data with all rows, so a later optionsByFilter sees this list unless data is
        // reloaded.
        data = getJpaRepository().findAll();
        List<Option<V>> options = createOptionsList();
        afterOptions();
        return options;
    }

    @Autowired
    private BeanUtil beanUtil;

    /**
     * Configuración del nombre de la propiedad que sera asignada al label
     * de la opción.
     *
     * Si contiene varias propiedades separadas por ',' sus valores se unen
     * con "- "
     */
    protected String columnName = "nombre";

    /**
     * Configuración del nombre de la propiedad del id de la entidad
     * con el cual se asigna el value de la opción
     */
    protected String columnId = "id";

    /**
     * Configuración indicativa a cual propiedad de la entidad persistente
     * es el identificador de la actividad
     */
    protected String columnActive = "activo";

    /**
     * One failing element aborts the whole list. Every exception, including a ClassCastException
     * from a non-String label or a non-Boolean active value, becomes a SeagedException with the
     * OPTIONS code. A null data also ends here.
     */
    public List<Option<V>> createOptionsList() throws SeagedException {
        List<Option<V>> options = new ArrayList<>();
        try {
            for (E element : data) {
                options.add(createOption(element));
            }
            return options;
        } catch (Exception e) {
            throw new SeagedException(ErrorResponseEnum.OPTIONS.getCodigo(), ErrorResponseEnum.OPTIONS.getMensaje()+e.getMessage());
        }
    }

    private Option<V> createOption(E element) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Option<V> option = new Option<>();
        // Several columns are joined with "- ": "nombre,apellido" with values "A" and "B" gives
        // "A- B". Names are not trimmed, so a space after a comma becomes part of the property
        // name.
        if(columnName.contains(",")) {
            String[] columnsName = columnName.split(",");
            String labels = Arrays.stream(columnsName)
                    .map(entry -> {
                        try {
                            return (String) beanUtil.getPropertyValue(element, entry);
                        } catch (Exception e) {
                            // The lambda cannot throw checked exceptions, so they are wrapped here
                            // and caught in createOptionsList.
                            throw new RuntimeException(e);
                        }
                    })
                    .collect(Collectors.joining("- "));
            option.setLabel(labels);
        } else {
            option.setLabel((String) beanUtil.getPropertyValue(element, columnName));
        }
        // Unchecked cast: a column type other than V fails only where the value is later used.
        option.setValue((V) beanUtil.getPropertyValue(element, columnId));
        option.setActive((Boolean) beanUtil.getPropertyValue(element, columnActive));
        return option;
    }
}
