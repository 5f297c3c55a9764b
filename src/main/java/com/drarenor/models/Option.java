/*
 * Label, value and active flag of one select option. In the options endpoints the label comes from
 * the configured columns, the value from the row id and active from its activo column.
 */
package com.drarenor.models;

/**
 * Opción de un componente select.
 *
 * @param <V> tipo del valor
 */
public class Option<V> {

    private String label;
    private V value;
    private Boolean active;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
