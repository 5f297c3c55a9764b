package com.drarenor.models.pages;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Filtro base de la lectura paginada: número y tamaño de página. Cada servicio lo extiende con
 * sus atributos de filtro.
 */
public class Filtro {

    private int page;
    private int size = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Pageable getPageable() {
        return PageRequest.of(page, size);
    }
}
