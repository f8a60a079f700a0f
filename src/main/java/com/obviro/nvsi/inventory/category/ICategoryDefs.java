/*
 * Holds fixed property-name lists for category entities. Both arrays hold the same three names in
 * the same order.
 */
package com.obviro.nvsi.inventory.category;

public interface ICategoryDefs {

    /** The properties of a category that one category's entity carries. */
    String[] CATEGORY_ATTR_LIST = { "Name", "Icon", "Description" };

    /** The properties of a category that a list of categories shows. */
    String[] CATEGORY_BE_ATTR_LIST = { "Name", "Icon", "Description" };
}

