package com.obviro.nvsi.performance;

/**
 * Holds dashboard constants as interface fields, which Java makes public, static and final.
 */
public interface IDashboardDefs {

    /** The polling period read for each data source type. */
    int[] DATASOURCE_TYPE_TABLE = { 0, 1, 2, 3 };
}
