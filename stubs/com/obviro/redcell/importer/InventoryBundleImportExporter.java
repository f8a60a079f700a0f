// Stand-in for the host platform: imports and exports the inventory objects of one entity type.
// An item holds an object's attribute values; importing it stores a new object with them.
package com.obviro.redcell.importer;

import com.obviro.common.binder.Factory;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.interfaces.importer.AbstractBundleItemImporter;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.importer.dto.OWImportBundle;
import com.obviro.transport.importer.dto.OWImportItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class InventoryBundleImportExporter extends AbstractBundleItemImporter<LinkedHashMap<String, Object>> {

    private final String entityType;

    public InventoryBundleImportExporter(String entityType) {
        this.entityType = entityType;
    }

    private static IDSObjectMgr57 inventory() {
        return Factory.getInstance(IDSObjectMgr57.class);
    }

    @Override
    public void importItem(OWImportItem<LinkedHashMap<String, Object>> item, Object context) {
        try {
            IInvObject54 obj = inventory().createInvObject(entityType);
            obj.storeProperties(item.getData());
            IOWBCDTValidationError error = inventory().saveInvObject(obj);
            setOutcome(error != null && error.isErrorSeverity() ? error.getMessageText() : null, null, null);
        } catch (InvException e) {
            setOutcome(e.getMessage(), e, null);
        }
    }

    @Override
    public void importLegacy(String inputData, Object context) {
        throw new UnsupportedOperationException("Only bundles of " + entityType + " are imported");
    }

    @Override
    @SuppressWarnings("unchecked")
    public String exportXML(List<String> oids) {
        OWImportBundle bundle = new OWImportBundle();
        for (IInvObject54 obj : inventory().getInvObjects(entityType, oids)) {
            bundle.getImportItems().add(new OWImportItem<LinkedHashMap<String, Object>>(
                    new LinkedHashMap<String, Object>(obj.readProperties(null))));
        }
        return new ImportExportService().toXML(bundle);
    }

    @Override
    public String exportAllToXML(String entityType) {
        return exportXML(new ArrayList<String>(inventory().getInvDataSummaries(entityType, (Collection<String>) null).keySet()));
    }
}
