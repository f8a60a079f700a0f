/*
 * Converts one Partition bean entity into a PartitionDTO, copying the entity ID, name,
 * description, domain and routing entries. MediationServiceImpl.getAllPartitions applies it to
 * each fetched bean.
 */
package com.obviro.nvs.inventory.mediation;

import com.obviro.common.function.Function;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanEntity;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

public class PartitionFunction extends Function<BeanEntity, PartitionDTO> {

    /**
     * Returns a new instance on every call; the function keeps no state.
     */
    public static com.obviro.nvs.inventory.mediation.PartitionFunction get() {
        return new com.obviro.nvs.inventory.mediation.PartitionFunction();
    }

    @Override
    public PartitionDTO apply(final BeanEntity bean) {
        PartitionDTO partition = new PartitionDTO();
        partition.setOid(bean.getEntityID());

        Comparable<?> value = bean.getTypedValue("Partition_Name");
        partition.setName(Objects.toString(value, null));

        value = bean.getTypedValue("Partition_Description");
        partition.setDescription(Objects.toString(value, null));

        value = bean.getTypedValue("Partition_Domain");
        partition.setDomain(Objects.toString(value, null));

        value = bean.getTypedValue("Partition_RoutingEntries");
        // Any non-null value that is not an AttributeListValue throws ClassCastException here, and
        // nothing in this method catches it.
        AttributeListValue values = (AttributeListValue) value;

        // A missing attribute leaves routing entries unset rather than empty. Each element present
        // is turned into text with String.valueOf, so a null element becomes the string "null".
        if (values != null) {
            List<String> newValues = Lists.newArrayList();
            for(Object val : values) {
                newValues.add(String.valueOf(val));
            }
            partition.setRoutingEntries(newValues);
        }

        return partition;
    }

}
