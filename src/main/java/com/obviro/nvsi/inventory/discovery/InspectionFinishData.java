/*
 * A serializable class with no fields, so an instance carries only its type.
 */
package com.obviro.nvsi.inventory.discovery;

import java.io.Serializable;

public class InspectionFinishData implements Serializable {
    private static final long serialVersionUID = 1L;
}
