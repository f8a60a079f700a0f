/*
 * Reads ClassIdentifier records from the BOM store through the injected client and returns them as
 * ClassIdentifierDTO values carrying the handle OID, model and class identifier. findForVendorID
 * filters by a nested vendor ID path and returns a flat list. getVendorModelHierarchy loads a
 * filtered set and nests it in sorted maps by vendor, common type and model. The equipment manager
 * is used only to turn a present common type code into its description for the hierarchy keys.
 */
package com.obviro.nvs.inventory;

import RedCell.Config.ClassIdentifier;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNestedAttribValueOperator;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.core.bom.OWBOMQueryByNestedAttribs;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.nvsi.inventory.IClassIdentifierService;
import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ClassIdentifierService implements IClassIdentifierService {

    static Logger LOG = Logger.getLogger(ClassIdentifierService.class);

    @Inject IOWBOMClient bom;
    @Inject IEquipmentMgr57 equipmentMgr;

    /**
     * Returns an empty list, never null, in three cases: vendorID is null, nothing matches, or the
     * query throws either BOM exception. Those exceptions are dropped without logging.
     */
    public List<ClassIdentifierDTO> findForVendorID(String vendorID) {
        if (vendorID != null) {
            try {
                // Matches records whose Vendor reference has a VendorID equal to the argument,
                // walking the two attribute names in order.
                OWBOMNestedAttribValueOperator nestedOp = new OWBOMNestedAttribValueOperator(
                        new Vector<String>(Lists.newArrayList("Vendor", "VendorID")), "=", vendorID);
                OWBOMQuery query = new OWBOMQueryByNestedAttribs(ClassIdentifier.class.getName(), nestedOp, false);
                List<ClassIdentifier> classIdentifiers = bom.getObjects(query).getReturnObjects();
                if (CollectionUtils.isNotEmpty(classIdentifiers)) {
                    List<ClassIdentifierDTO> results = Lists.newArrayList();
                    for (ClassIdentifier ci : classIdentifiers) {
                        results.add(new ClassIdentifierDTO(ci.getHandle().getOID(), ci.getModel(), ci
                                .getClassIdentifier()));
                    }
                    return results;
                }
            } catch (OWBOMRequestException e) {

            } catch (OWBOMAPIException e) {
            }
        }
        return Lists.newArrayList();
    }

    /**
     * Getting the hierarchy vendor = common type = model
     * 
     * We respond with a nested map
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Map<String, Map>> getVendorModelHierarchy() throws Exception {
        // Only records with RequestOverrideSupport false that also pass the InvEntityType group
        // condition are loaded; any query failure is logged and rethrown to the caller.
        List<ClassIdentifier> results = null;
        try {
            results =
                    BOMUtil.query(ClassIdentifier.class.getName()).where("RequestOverrideSupport").eq(false).and(
                            BOMUtil.group("InvEntityType").notEqual("")).results(bom);
        } catch (Exception e) {
            LOG.error("exception thrown while reading all class identifiers: " + e.getMessage(), e);
            throw e;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("found " + results.size() + " class identifiers.");
        }

        try {

            // Map< VENDOR, Map<common type, Map<model, ClassIdentifierDTO>>>
            Map<String, Map<String, Map>> vendorMap = Maps.newTreeMap();

            // TreeMaps at each level keep vendors, common types and models in natural string
            // order; a null key would make put throw, which the catch below logs and rethrows.
            for (int i = 0; i < results.size(); i++) {
                ClassIdentifier id = results.get(i);

                String vendorName;
                if (id.getVendor() == null) {
                    vendorName = "NO_VENDOR";
                } else {
                    vendorName = id.getVendor().getVendorID();
                }

                // fall back to the class identifier when the model is empty
                String model = id.getModel();
                // Example: a model that is empty with class identifier X1 gives the key X1, yet
                // the DTO built below still stores the empty model from getModel.
                if (model == null || model.length() == 0) {
                    model = id.getClassIdentifier();
                }

                String commonType = id.getCommonType();
                if (commonType == null || commonType.length() == 0) {
                    // if the common type is missing, use the class identifier
                    commonType = id.getClassIdentifier();
                    if (commonType == null || commonType.length() == 0) {
                        commonType = "NO_COMMON_TYPE";
                    }
                } else {
                    // Present codes are keyed by their description, so two codes with the same
                    // description share one branch.
                    commonType = equipmentMgr.getCommonTypeDescription(commonType);
                }

                // make sure vendor is in vendor map
                Map<String, Map> commonTypeMap = vendorMap.get(vendorName);
                if (commonTypeMap == null) {
                    commonTypeMap = Maps.newTreeMap();
                    vendorMap.put(vendorName, commonTypeMap);
                }

                // make sure common type is in the common type map
                Map<String, ClassIdentifierDTO> modelMap = commonTypeMap.get(commonType);
                if (modelMap == null) {
                    modelMap = Maps.newTreeMap();
                    commonTypeMap.put(commonType, modelMap);
                }

                // add the model to the model map
                ClassIdentifierDTO classIdData =
                        new ClassIdentifierDTO(id.getHandle().getOID(), id.getModel(), id.getClassIdentifier());
                // A later record with the same vendor, common type and model key replaces the
                // earlier one, so only the last one read stays.
                modelMap.put(model, classIdData);
            }

            return vendorMap;
        } catch (Exception e) {
            LOG.error("exception thrown while processing class identifier records: " + e.getMessage(), e);
            throw e;
        }
    }
}
