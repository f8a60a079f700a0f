/*
 * Adds one category entity to the output parameters inherited from BaseOutParams; the entity stays
 * null until set.
 */
package com.obviro.nvsi.inventory.category.model;

import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.transport.beans.BeanEntity;


public class CategoryParams extends BaseOutParams {
    private static final long serialVersionUID = 1L;

    private BeanEntity category;

    public BeanEntity getCategory() {
        return category;
    }

    public void setCategory(BeanEntity category) {
        this.category = category;
    }
}
