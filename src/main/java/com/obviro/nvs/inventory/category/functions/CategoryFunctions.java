package com.obviro.nvs.inventory.category.functions;

import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.redcell.inventory.category.Category;
import com.obviro.transport.beans.BeanEntity;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Factory class to retrieve a {@link CategoryBeanFunction} function class.
 *
 */
public class CategoryFunctions {

    /**
     * Gets the function to convert a {@link BeanEntity} to a
     * {@link Category}.
     *
     * @param bom
     *            the {@link IOWBOMClient} to use for the call
     * @return a new {@link CategoryBeanFunction} instance
     */
    public static CategoryBeanFunction get(IOWBOMClient bom) {
        return new CategoryBeanFunction(bom);
    }

    /**
     * Function to convert a {@link BeanEntity} to a {@link Category}.
     *
     */
    public static class CategoryBeanFunction extends Function<BeanEntity, Category> {
        private IOWBOMClient bom;

        /**
         * Creates the function to convert a {@link BeanEntity} to a
         * {@link Category}.
         *
         * @param bom
         *            the {@link IOWBOMClient} to use for the call
         */
        public CategoryBeanFunction(IOWBOMClient bom) {
            this.bom = bom;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Category apply(BeanEntity data) {
            Category bean = null;

            // With no entity id, a category with the same Name is reused. Saving twice by name
            // updates one record instead of adding a second.
            if (StringUtils.isEmpty(data.getEntityID())) {
                // No oid yet: look up an existing category by name
                try {
                    String myString = data.getValue("Name");
                    OWBOMAttribValueOperator avo = new OWBOMAttribValueOperator("Name", "=", myString);
                    OWBOMQueryByAttribs qba = new OWBOMQueryByAttribs("com.obviro.redcell.inventory.category.Category", true);
                    qba.addAttribValueOperator(avo);
                    Vector<Category> results = (Vector<Category>) bom.getObjects(qba).getRtnObject();
                    // When several categories share the name, only the first returned is used.
                    bean = results.get(0);
                } catch (OWBOMNotFoundException bnfe) {
                    bean = new Category();
                } catch (OWBOMRequestException e) {
                    throw new IllegalStateException("Category lookup by name failed", e);
                } catch (OWBOMAPIException e) {
                    throw new IllegalStateException("Category lookup by name failed", e);
                } finally {
                    // Covers a lookup that yields no object, so the field copy
                    // below always has a target.
                    if (bean == null) {
                        bean = new Category();
                    }
                }
            } else {
                try {
                    bean = (Category) BOMUtil.result(bom, data.getEntityID());
                } catch (Exception e) {
                    throw new IllegalStateException("Category load by oid failed", e);
                } finally {
                    // An oid that loads as null falls back to a new, unsaved Category.
                    if (bean == null) {
                        bean = new Category();
                    }
                }
            }

            // Fields are copied after lookup so both paths apply the same values. Whatever
            // getValue returns, including null, is stored.
            bean.setName(data.getValue("Name"));
            bean.setIcon(data.getValue("Icon"));
            bean.setDescription(data.getValue("Description"));
            return bean;
        }
    }
}
