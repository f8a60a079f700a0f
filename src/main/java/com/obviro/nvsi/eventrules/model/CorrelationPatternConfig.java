/*
 * A base class with no fields: a reference of this type must be cast to its subclass before any
 * setting can be read.
 */
package com.obviro.nvsi.eventrules.model;

import java.io.Serializable;

/** The parameters of a correlation pattern; each pattern has its own subclass. */
public class CorrelationPatternConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
