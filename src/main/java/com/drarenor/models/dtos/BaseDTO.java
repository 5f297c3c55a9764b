/*
 * Carries the same four audit fields as BaseEntity, so mappers can copy them in both directions.
 * Here the dates are plain Dates with no temporal mapping, and the create and update controllers
 * fill them in.
 */
package com.drarenor.models.dtos;

import java.util.Date;

/**
 * DTO base con los datos de auditoría que asignan los controladores de alta y actualización.
 */
public class BaseDTO {

    private String createdBy;
    private Date created;
    private String updatedBy;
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
