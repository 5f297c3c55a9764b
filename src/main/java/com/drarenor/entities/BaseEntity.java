/*
 * Mapped superclass holding the audit columns: who created and who last updated a row, and when.
 * Every entity extending it gets these columns.
 */
package com.drarenor.entities;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entidad base con los datos de auditoría.
 */
@MappedSuperclass
public abstract class BaseEntity {

    private String createdBy;
    /**
     * JPA needs a temporal type on java.util.Date fields; TIMESTAMP keeps both the date and the
     * time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    private String updatedBy;
    @Temporal(TemporalType.TIMESTAMP)
    private Date updated;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
