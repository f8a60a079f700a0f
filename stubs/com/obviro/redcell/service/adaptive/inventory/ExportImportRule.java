// Stand-in for the host platform: the base of the rules that export or import (by the event's
// ExportFlag) the stored objects of one class, as GenericExportRule and GenericImportRule do.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.inventory.base.GenericExportRule;
import com.obviro.redcell.inventory.base.GenericImportRule;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.OWEvent;

import java.util.Collection;

public abstract class ExportImportRule extends AbstractRule<OWEvent> {
    private static final long serialVersionUID = 1L;

    private final Class<?> type;

    protected ExportImportRule(Class<?> type) {
        super(OWEvent.class);
        this.type = type;
    }

    @Override
    public void runRule(OWEvent event) {
        if (Boolean.TRUE.equals(event.readProperty("ExportFlag"))) {
            event.storeProperty("Text", GenericExportRule.toXML(type, GenericExportRule.oids((Collection<?>) event.readProperty("OIDs"))));
        } else {
            try {
                GenericImportRule.fromXML((String) event.readProperty("Text"), type);
            } catch (IllegalArgumentException e) {
                event.storeProperty("Error", e.getMessage());
            }
        }
    }
}
