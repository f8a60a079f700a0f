// Stand-in for the host platform: the rule that exports all the stored objects of a class (the
// parameter set's exportClassName) as one XML document in the host's XML form (OWSoapFactory): a
// list of the objects. The stand-in's other export rules write their objects the same way.
package com.obviro.redcell.inventory.base;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GenericExportRule extends AbstractRule<GenericExportRuleParamSet> {
    private static final long serialVersionUID = 1L;

    public GenericExportRule() {
        super(GenericExportRuleParamSet.class);
    }

    @Override
    public void runRule(GenericExportRuleParamSet params) {
        try {
            params.setOutputFileData(toXML(Class.forName(String.valueOf(params.getExportClassName())), null));
        } catch (ClassNotFoundException e) {
            params.setErrorMessage("No class " + params.getExportClassName() + " to export");
        }
    }

    /** The OIDs (OWOIDs) that an export names as text; none when it names none. */
    public static List<String> oids(Collection<?> owoids) {
        List<String> oids = new ArrayList<String>();
        if (owoids != null) {
            for (Object oid : owoids) {
                oids.add(((OWOID) oid).getOID());
            }
        }
        return oids;
    }

    /**
     * The XML form of the stored objects of the class (inventory objects and beans of the object
     * store) that have these OIDs; of all of them when there are no OIDs.
     */
    @SuppressWarnings("unchecked")
    public static String toXML(Class<?> type, Collection<String> oids) {
        boolean all = oids == null || oids.isEmpty();
        List<Object> found = new ArrayList<Object>();
        if (all) {
            for (AbstractBaseDomainObject obj : DSInvDataMgr.storedOfType(null)) {
                found.add(obj.copy(obj.getOID()));
            }
        } else {
            for (String oid : oids) {
                AbstractBaseDomainObject obj = DSInvDataMgr.stored(oid);
                if (obj != null) {
                    found.add(obj.copy(oid));
                }
            }
        }
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        found.addAll(all ? BOMUtil.query(type).results(bom) : BOMUtil.resultsForOIDs(bom, oids));
        found.removeIf(obj -> !type.isInstance(obj));
        return OWSoapFactory.toXML(found);
    }
}
