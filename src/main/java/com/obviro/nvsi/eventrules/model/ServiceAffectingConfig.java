/*
 * Holds the single flag a service affecting pattern applies to an event; it defaults to false.
 */
package com.obviro.nvsi.eventrules.model;

/** Marks the event as service affecting or not. */
public class ServiceAffectingConfig extends CorrelationPatternConfig {
    private static final long serialVersionUID = 1L;

    private boolean serviceAffecting;

    public boolean isServiceAffecting() {
        return serviceAffecting;
    }

    public void setServiceAffecting(boolean serviceAffecting) {
        this.serviceAffecting = serviceAffecting;
    }
}
