/*
 * Turns collections of inventory entity IDs into BackupTarget views and back. The equipment
 * function filters EquipmentManager entities by OWOID, fetches backup summary and owner
 * attributes, and maps each returned row to a BackupTarget keyed by entity ID, with a result
 * string, date and icon. The group function makes bare targets that carry only the clear icon, and
 * the OID function reduces targets back to entity IDs. All three return empty results for null or
 * empty input.
 */
package com.obviro.nvs.netrestore.functions;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.IFunction;
import com.obviro.ddi.configure.model.BackupTarget;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class BackupMemberFunctions
{
    public static class BackupEquipmentFunction implements
            IFunction<Collection<String>, Map<String, BackupTarget>>
    {
        /**
         * Unprefixed attribute names requested from the inventory, shared by all instances.
         * Returned rows key the same attributes with an NR: or RC: prefix, so a name added here
         * also needs a matching prefixed key below before it can be read.
         */
        static List<String> attributes = new ArrayList<String>()
        {
            {
                add("BackupSummary_Result");
                add("BackupSummary_Date");
                add("BackupSummary_FileName");
                add("BackupSummary_Revision");
                add("RedCell.Config.EquipmentManager_Owner");
            }
        };
        private static final String FAILURE_ICON = "job/error.png";
        private static final String SUCCESS_ICON = "job/completed.png";
        /**
         * Keys as they appear in a returned row's attribute table; looking up the bare requested
         * names would find nothing.
         */
        private static final String NR_RESULT = "NR:BackupSummary_Result";
        private static final String NR_FILE = "NR:BackupSummary_FileName";
        private static final String NR_VERSION = "NR:BackupSummary_Revision";
        private static final String NR_DATE = "NR:BackupSummary_Date";
        private static final String RC_OWNER = "RC:" + "RedCell.Config.EquipmentManager_Owner";

        /**
         * Result value that marks a failed backup; any other non-null result value gets the
         * success icon.
         */
        private static final String FAILURE_STATUS_ICON = "RedCell.Images.Wizard.Error";

        @Override
        public Map<String, BackupTarget> apply(Collection<String> from)
        {
            // Keyed by entity ID, so each equipment entity yields at most one target, and entities
            // the inventory does not return are simply absent.
            Map<String, BackupTarget> to = new HashMap<String, BackupTarget>();

            if (CollectionUtils.isNotEmpty(from))
            {
                List<String> oids = new ArrayList<String>(from);
                try
                {
                    // The definition manager resolves the entity type and the OWOID attribute the
                    // filter needs, so it is created before the data query.
                    IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57
                            .createInvDefMgr();

                    InvFilterNPC invFilter = getFilterFromIDs(dsDefMgr,
                            "EquipmentManager", oids);

                    IDSDataMgr58 dataMgr = Factory
                            .getInstance(IDSDataMgr58.class);

                    IInvData57 invData = dataMgr.getInvData(invFilter,
                            attributes);

                    // A null result leaves the map empty.
                    if (invData != null)
                    {
                        InvDataNPC values = invData.getDataValues();
                        OWBaseHashtable<InvDataEntityNPC> entityValues = values
                                .getInvDataEntityNPCs();
                        Collection<InvDataEntityNPC> rows = entityValues
                                .values();

                        for (InvDataEntityNPC row : rows)
                        {
                            BackupTarget pojo = new BackupTarget(
                                    row.getEntityId());

                            OWBaseHashtable<InvAttributeDataNPC> attribs = row
                                    .getInvAttributeDataNPCs();

                            // Only a row with a non-null result value gets backup details; file
                            // name, revision and date are read only in that branch.
                            InvAttributeDataNPC value = attribs.get(NR_RESULT);

                            if ((value != null) && (value.getValue() != null))
                            {
                                String resultIcon = (String) value.getValue();
                                // Joins file name and revision with a slash, e.g. file name
                                // cfg.txt and revision 3 give cfg.txt/3.
                                pojo.setBackupResult(attribs.get(NR_FILE)
                                        .getValue()
                                        + "/"
                                        + attribs.get(NR_VERSION).getValue());
                                pojo.setBackupDate((Date) attribs
                                        .get(NR_DATE).getValue());

                                pojo.setBackupIcon(resultIcon
                                        .equals(FAILURE_STATUS_ICON) ? FAILURE_ICON
                                        : SUCCESS_ICON);
                            }
                            else
                            {
                                // No backup result: the target shows the clear icon and gets no
                                // result string or date.
                                pojo.setBackupIcon(CLEAR_ICON);
                            }

                            // The owner is read outside the result branch, so a target without
                            // backup data can still carry an owner; a missing attribute gives a
                            // null owner ID.
                            InvAttributeDataNPC owner = attribs.get(RC_OWNER);
                            pojo.setOwnerID(owner != null ? (String) owner
                                    .getValue() : null);
                            to.put(row.getEntityId(), pojo);
                        }
                    }
                }
                catch (InvException e)
                {
                    // Query failures are only printed; the caller gets whatever targets were
                    // already put, which is none if the failure came before the loop.
                    e.printStackTrace();
                }
            }

            return to;
        }

        /**
         * Builds an IN filter on OWOID for the given entity type. Copying the IDs into a HashSet
         * drops duplicates, so IDs a, a, b query two entities.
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

    private static final String CLEAR_ICON = "clear.gif";

    public static class BackupGroupFunction implements
            IFunction<Collection<String>, Map<String, BackupTarget>>
    {
        @Override
        public Map<String, BackupTarget> apply(Collection<String> from)
        {
            // Every ID gets a target with only the clear icon and no inventory lookup; a repeated
            // ID replaces its earlier, identical entry.
            Map<String, BackupTarget> to = new HashMap<String, BackupTarget>();

            if (CollectionUtils.isNotEmpty(from))
            {
                for (String entityID : from)
                {
                    BackupTarget pojo = new BackupTarget(entityID);
                    pojo.setBackupIcon(CLEAR_ICON);
                    to.put(entityID, pojo);
                }
            }

            return to;
        }
    }

    public static BackupEquipmentFunction getEquipment()
    {
        return new BackupEquipmentFunction();
    }

    public static BackupGroupFunction getGroups()
    {
        return new BackupGroupFunction();
    }

    public static AsOIDsFunction getAsOIDs()
    {
        return new AsOIDsFunction();
    }

    public static class AsOIDsFunction
            implements
                IFunction<Collection<BackupTarget>, List<String>>
    {
        @Override
        public List<String> apply(Collection<BackupTarget> from)
        {
            // IDs come out in the input's iteration order, duplicates kept; null or empty input
            // gives an empty list.
            List<String> oids = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                for (BackupTarget def : from)
                {
                    oids.add(def.getEntityID());
                }
            }

            return oids;
        }
    }
}
