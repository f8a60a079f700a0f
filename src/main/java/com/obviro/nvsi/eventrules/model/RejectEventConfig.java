/*
 * Stands for a correlation pattern that has no parameters, so its class alone carries the meaning.
 */
package com.obviro.nvsi.eventrules.model;

/** A correlation pattern without parameters. */
public class RejectEventConfig extends CorrelationPatternConfig {
    private static final long serialVersionUID = 1L;
}
