/*
 * Groups the PropertyType keys that License uses to file its property maps.
 */
package com.obviro.nvsi.license;

public interface ILicenseDefs {

    /** The kinds of properties a licence carries. */
    enum PropertyType {
        STANDARD, CATEGORY, SKU, DESC, TYPE
    }
}
