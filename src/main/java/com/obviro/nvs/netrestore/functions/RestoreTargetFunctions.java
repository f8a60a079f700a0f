/*
 * Builds RestoreTarget lists from entity IDs, each pointing at the same fixed label configuration.
 * The equipment function filters EquipmentManager entities by OWOID, fetches only the owner
 * attribute and turns each returned row into a LABEL target carrying that owner. The group
 * function makes the same kind of target for every ID without any inventory lookup. Null or empty
 * input gives an empty list.
 */
package com.obviro.nvs.netrestore.functions;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.IFunction;
import com.obviro.ddi.configure.model.RestoreTarget;
import com.obviro.ddi.configure.model.RestoreType;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvAttributeDataNPC;
import com.obviro.redcell.rci.inventory.base.InvDataEntityNPC;
import com.obviro.redcell.rci.inventory.base.InvDataNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWBaseHashtable;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class RestoreTargetFunctions
{
    public static class RestoreEquipmentFunction implements
            IFunction<Collection<String>, List<RestoreTarget>>
    {
        /**
         * Only the owner is requested; the returned row keys it under the RC: prefixed name held
         * in OWNER_ATTR.
         */
        static List<String> attributes = new ArrayList<String>()
        {
            {
                add("RedCell.Config.EquipmentManager_Owner");
            }
        };

        private static final String OWNER_ATTR = "RC:" + "RedCell.Config.EquipmentManager_Owner";

        @Override
        public List<RestoreTarget> apply(Collection<String> from)
        {
            List<RestoreTarget> to = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                List<String> oids = new ArrayList<String>(from);
                try
                {
                    // Created first because the filter needs the entity type and the OWOID
                    // attribute this manager resolves.
                    IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();

                    InvFilterNPC invFilter = getFilterFromIDs(dsDefMgr,
                            "EquipmentManager", oids);

                    IDSDataMgr58 dataMgr = Factory
                            .getInstance(IDSDataMgr58.class);

                    IInvData57 invData = dataMgr.getInvData(invFilter,
                            attributes);

                    // A null result leaves the list empty.
                    if (invData != null)
                    {
                        InvDataNPC values = invData.getDataValues();
                        OWBaseHashtable<InvDataEntityNPC> entityValues = values
                                .getInvDataEntityNPCs();
                        Collection<InvDataEntityNPC> rows = entityValues
                                .values();

                        for (InvDataEntityNPC row : rows)
                        {
                            RestoreTarget pojo = new RestoreTarget();
                            pojo.setEntityID(row.getEntityId());
                            // Looks up one attribute by its prefixed key; a missing attribute
                            // leaves the owner ID null.
                            InvAttributeDataNPC owner = row.getInvAttributeDataNPCs(OWNER_ATTR);
                            pojo.setOwnerID(owner != null ? (String) owner
                                    .getValue() : null);
                            // Every target restores the label configuration with this fixed OID
                            // and the summary Current, whatever the entity's stored data.
                            pojo.setType(RestoreType.LABEL);
                            pojo.setConfigOID("com.obviro.redcell.netrestore.label.Label::Current.1");
                            pojo.setConfigSummary("Current");
                            to.add(pojo);
                        }
                    }
                }
                catch (InvException e)
                {
                    // Query failures are only printed; the caller gets whatever targets were
                    // already added, possibly none.
                    e.printStackTrace();
                }
            }

            return to;
        }

        /**
         * Same IN filter on OWOID as the backup lookup; the IDs go into a HashSet, so duplicates
         * are queried once.
         */
        private InvFilterNPC getFilterFromIDs(IDSDefinitionMgr57 dsDefMgr,
                String entityType, List<String> oids)
        {
            InvFilterNPC filterNPC = new InvFilterNPC();
            filterNPC.setEntityType(dsDefMgr.getInvEntityType(entityType));

            InvFilterSetCriteriaNPC criteria = new InvFilterSetCriteriaNPC();
            criteria.setOperator(ComparativeOperator.IN);
            criteria.setAttribute(dsDefMgr.getInvAttribute("OWOID"));
            criteria.setValueSet(new HashSet<String>(oids));

            filterNPC.setFilterCriteria(criteria);

            return filterNPC;
        }
    }

    public static class BackupGroupFunction implements
            IFunction<Collection<String>, List<RestoreTarget>>
    {
        @Override
        public List<RestoreTarget> apply(Collection<String> from)
        {
            // Each input ID, duplicates included, becomes a LABEL target with the same fixed OID
            // and summary as the equipment targets, but no owner ID is set.
            List<RestoreTarget> to = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                for (String entityID : from)
                {
                    RestoreTarget pojo = new RestoreTarget();
                    pojo.setEntityID(entityID);
                    pojo.setType(RestoreType.LABEL);
                    pojo.setConfigOID("com.obviro.redcell.netrestore.label.Label::Current.1");
                    pojo.setConfigSummary("Current");
                    to.add(pojo);
                }
            }

            return to;
        }
    }

    public static RestoreEquipmentFunction getEquipment()
    {
        return new RestoreEquipmentFunction();
    }

    public static BackupGroupFunction getGroups()
    {
        return new BackupGroupFunction();
    }

}
