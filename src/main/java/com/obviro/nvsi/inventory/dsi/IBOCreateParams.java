/*
 * Serializable, so options can be sent across calls; IDSIWriteService takes them as the generic
 * type P.
 */
package com.obviro.nvsi.inventory.dsi;

import java.io.Serializable;
import java.util.Map;

/**
 * Options of creating or editing an entity: initial attribute values, and whether the edit is
 * read only or leaves contained objects out.
 */
public interface IBOCreateParams extends Serializable {

    boolean hasInitValues();

    Map<String, Serializable> getInitValues();

    boolean isReadOnly();

    boolean isIgnoreContainment();
}
