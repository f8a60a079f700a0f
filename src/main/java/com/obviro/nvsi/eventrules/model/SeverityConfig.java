/*
 * Holds the severity index a severity pattern sets. It defaults to 0 and is not range-checked.
 */
package com.obviro.nvsi.eventrules.model;

/** Sets the event's severity (an index into the severity table). */
public class SeverityConfig extends CorrelationPatternConfig {
    private static final long serialVersionUID = 1L;

    private int severity;

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
