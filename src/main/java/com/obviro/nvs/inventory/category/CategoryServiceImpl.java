/*
 * Serves category requests by moving Category beans between the BOM store, reached through the
 * injected client, and BeanEntity transport objects. Reads go through BOMUtil, and
 * BeanToBeanEntityFunction turns the beans into entities using fixed attribute lists. Saves go the
 * other way through CategoryFunctions, then commit the bean and copy its oid back onto the entity.
 * Each method builds its own params object and returns it. Failures that a method catches are
 * reported as an NVSError response on those params instead of being thrown.
 */
package com.obviro.nvs.inventory.category;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.nvs.inventory.category.functions.CategoryFunctions;
import com.obviro.nvs.inventory.functions.BeanToBeanEntityFunction;
import com.obviro.nvsi.inventory.category.ICategoryDefs;
import com.obviro.nvsi.inventory.category.ICategoryService;
import com.obviro.nvsi.inventory.category.model.CategoryParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.inventory.category.Category;
import com.obviro.runtime.OWBean;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Implementation of the {@link ICategoryService} interface, used to manage
 * Categories.
 *
 */
public class CategoryServiceImpl implements ICategoryService, ICategoryDefs {

    static Logger LOG = Logger.getLogger(CategoryServiceImpl.class);

    /**
     * Every store access in this class goes through this client, so injection must have populated
     * it before those methods run.
     */
    @Inject
    private IOWBOMClient bom;

    public CategoryParams createCategory() {
        CategoryParams params = new CategoryParams();
        try {
            Category categoryBean = new Category();
            // Only converts a fresh, unsaved Category into an entity using CATEGORY_ATTR_LIST;
            // nothing is written to the store here.
            params.setCategory(BeanToBeanEntityFunction.get("Category").forAttributes(CATEGORY_ATTR_LIST).apply(categoryBean));
        } catch (Exception e) {
            LOG.error(e.getClass().getName() + " Exception thrown creating category", e);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Category: " + e.getMessage()));
        }
        return params;
    }

    public CategoryParams deleteCategory(String categoryOid) {
        CategoryParams params = new CategoryParams();
        try {
            // The delete returns the removed bean, and a null return is taken to mean no stored
            // category matched the oid.
            Category bean = (Category) BOMUtil.delete(bom, categoryOid);
            if (bean == null) {
                LOG.error("Unable to delete category with oid = " + categoryOid + ". Bean not returned when performing delete by oid.");
                params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete Category. Category no longer in the db."));
            }
        } catch (Exception e) {
            LOG.error(e.getClass().getName() + " Exception thrown deleting category", e);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete Category: ", e));
        }

        return params;
    }

    @SuppressWarnings("unchecked")
    public ReturnParams getCategories() {
        ReturnParams params = new ReturnParams();
        try {
            // Fetches all stored Category objects by their class name.
            List<Category> beans = BOMUtil.query("com.obviro.redcell.inventory.category.Category").results(bom);
            // A null or empty result leaves results unset, so the caller gets params with neither
            // results nor an error.
            if (CollectionUtils.isNotEmpty(beans)) {
                // Uses CATEGORY_BE_ATTR_LIST and the "Category_" prefix rather than the
                // CATEGORY_ATTR_LIST used for single categories.
                List<BeanEntity> beanEntityList = BeanToBeanEntityFunction.get("Category").prefix("Category_").forAttributes(CATEGORY_BE_ATTR_LIST).each(beans);
                params.setResults(beanEntityList);
            }

        } catch (OWBOMNotFoundException e) {
            // Not-found is logged only at debug level, while other failures are logged as errors.
            if (LOG.isDebugEnabled()) {
                LOG.debug("OWBOMNotFoundException thrown fetching all categories");
            }
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to find Category. No longer in the DB."));

        } catch (Exception e) {
            LOG.error(e.getClass().getName() + " Exception thrown fetching categories", e);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete Category: ", e));
        }

        return params;
    }

    public ReturnParams getCategoriesForType(String entityType) {
        ReturnParams params = new ReturnParams();
        LOG.error("getCategoriesForType(String entityType) not yet implemented");
        return params;
    }

    @Override
    public CategoryParams getCategory(String categoryOid) {
        CategoryParams params = new CategoryParams();
        try {
            // Loads by oid, then converts with the same attribute list createCategory uses, so
            // created and fetched categories expose the same fields.
            OWBean categoryBean = (OWBean) BOMUtil.result(bom, new OWOID(categoryOid));
            params.setCategory(BeanToBeanEntityFunction.get("Category").forAttributes(CATEGORY_ATTR_LIST).apply(categoryBean));

        } catch (OWBOMNotFoundException e) {
            LOG.error("OWBOMNotFoundException thrown fetching category with oid = " + categoryOid);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to find Category. No longer in the DB."));

        } catch (OWBOMAPIException e) {
            LOG.error("OWBOMAPIException thrown fetching category with oid = " + categoryOid);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to find Category."));
        }
        return params;
    }

    public CategoryParams getCategoryForEntity(String entityOid) {
        CategoryParams params = new CategoryParams();
        LOG.error("getCategoryForEntity(String entityOid) not yet implemented.");
        return params;
    }

    @Override
    public CategoryParams saveCategory(BeanEntity categoryEntity) {
        CategoryParams params = new CategoryParams();
        try {
            // Resolves the target bean: by oid when the entity has one, otherwise by Name, falling
            // back to a new Category. It then copies Name, Icon and Description from the entity.
            Category bean = CategoryFunctions.get(bom).apply(categoryEntity);
            if (bean != null) {
                bom.commitObject(bean);
                // Writes the committed oid back, so a new category's entity now carries its id;
                // the same entity object is returned rather than a fresh conversion.
                categoryEntity.setEntityID(bean.getHandle().getOID());
            }
            // Set even when no bean was resolved, in which case the entity comes back unchanged.
            params.setCategory(categoryEntity);
        } catch (Exception e) {
            LOG.error(e.getClass().getName() + " Exception thrown saving category", e);
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save Category: ", e));
        }

        return params;
    }
}
