/*
 * Converts collections of entity IDs into DeployTarget lists and back. The equipment function
 * looks up EquipmentManager entities by ID through the inventory service and reads firmware,
 * software and owner attributes; the group function wraps each ID in a bare target; the OID
 * function extracts the IDs again. Null or empty input gives an empty list.
 */
package com.obviro.nvs.netrestore.functions;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.IFunction;
import com.obviro.ddi.deploy.model.DeployTarget;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DeployMemberFunctions
{

    public static DeployGroupFunction getGroups()
    {
        return new DeployGroupFunction();
    }

    public static class DeployGroupFunction
            implements
                IFunction<Collection<String>, List<DeployTarget>>
    {
        @Override
        public List<DeployTarget> apply(Collection<String> from)
        {
            List<DeployTarget> to = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                for (String oid : from)
                {
                    // Every input ID, duplicates included, becomes a target without version or
                    // owner data, in input order.
                    to.add(new DeployTarget(oid));
                }
            }

            return to;
        }

    }

    public static DeployEquipmentFunction getEquipment()
    {
        return new DeployEquipmentFunction();
    }

    public static class DeployEquipmentFunction
            implements
                IFunction<Collection<String>, List<DeployTarget>>
    {
        /**
         * Attributes requested per entity; the results are read back below with these same
         * unprefixed names.
         */
        static List<String> attributes = new ArrayList<String>()
        {
            {
                add("RedCell.Config.EquipmentManager_FirmwareVersion");
                add("RedCell.Config.EquipmentManager_SoftwareVersion");
                add("RedCell.Config.EquipmentManager_Owner");
            }
        };

        @Override
        public List<DeployTarget> apply(Collection<String> from)
        {
            List<DeployTarget> to = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                List<String> oids = new ArrayList<String>(from);
                IDSIService service = Factory.getInstance(IDSIService.class);
                // No exception handling surrounds this call; a failed lookup is reported through
                // isSuccess, and then the list stays empty.
                ReturnParams result = service.getEntitiesByID("EquipmentManager",
                        attributes, oids);

                if (result.isSuccess())
                {
                    List<BeanEntity> beans = result.getResults();
                    if (CollectionUtils.isNotEmpty(beans))
                    {
                        for (BeanEntity bean : beans)
                        {
                            // Argument order is software version, then firmware version, then
                            // owner, unlike the attribute list order; only entities the service
                            // returns produce targets.
                            to.add(new DeployTarget(bean.getEntityID(),
                                    bean.getValue("RedCell.Config.EquipmentManager_SoftwareVersion"),
                                    bean.getValue("RedCell.Config.EquipmentManager_FirmwareVersion"),
                                    bean.getValue("RedCell.Config.EquipmentManager_Owner")));
                        }
                    }
                }
            }

            return to;
        }

    }

    public static DeployMemberAsOIDsFunction getAsOIDs()
    {
        return new DeployMemberAsOIDsFunction();
    }

    public static class DeployMemberAsOIDsFunction
            implements
                IFunction<Collection<DeployTarget>, List<String>>
    {
        @Override
        public List<String> apply(Collection<DeployTarget> from)
        {
            // Input order and duplicates are kept.
            List<String> oids = Lists.newArrayList();

            if (CollectionUtils.isNotEmpty(from))
            {
                for (DeployTarget def : from)
                {
                    oids.add(def.getEntityID());
                }
            }

            return oids;
        }
    }
}
