/*
 * Declares the remote operations on categories: create, load by oid or by the entity that has one,
 * list all or those of one entity type, save a BeanEntity, and delete. Single results come back in
 * CategoryParams and lists in ReturnParams.
 */
package com.obviro.nvsi.inventory.category;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.category.model.CategoryParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;

@Service("com.obviro.nvs.inventory.category.CategoryServiceImpl")
public interface ICategoryService {

    CategoryParams createCategory();

    CategoryParams deleteCategory(String categoryOid);

    ReturnParams getCategories();

    ReturnParams getCategoriesForType(String entityType);

    CategoryParams getCategory(String categoryOid);

    CategoryParams getCategoryForEntity(String entityOid);

    CategoryParams saveCategory(BeanEntity category);
}

