/*
 * Declares the operations on equipment groups, each of which is static or dynamic as given by
 * EquipmentGroupType. Groups are created from a type, a filter or a list of equipment; they can
 * also be read, counted and listed by type, checked for id use, saved and deleted, and have
 * equipment added to them. Creation and reads return EquipmentGroupParams, whose isSuccess turns
 * false once an error is set.
 */
package com.obviro.nvsi.inventory.equipmentgroup;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupParams;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupType;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.filter.Filter;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.equipmentgroup.EquipmentGroupServiceImpl")
public interface IEquipmentGroupService {

    ReturnParams addEquipmentToGroup(String groupOid, List<String> equipmentOid);

    EquipmentGroupParams createDynamicEquipmentGroup(Filter filter);

    EquipmentGroupParams createEquipmentGroup(EquipmentGroupType type);

    EquipmentGroupParams createStaticEquipmentGroup(List<BeanEntity> equipment);

    /**
     * Deletes by a list of oids, while the next method takes a single oid.
     */
    ReturnParams deleteEquipmentGroups(List<String> oids);

    ReturnParams deleteEquipnentGroups(String oid);

    EquipmentGroupParams getEquipmentGroup(String oid);

    int getGroupCountByType(EquipmentGroupType type);

    Map<String, List<BeanEntity>> getGroupEntitiesByCategory(EquipmentGroupType type);

    List<BeanEntity> getGroupEntitiesByType(EquipmentGroupType type, int count);

    boolean isGroupIdInUse(boolean isNew, String groupId, String oid);

    ModificationParams saveEquipmentGroup(EquipmentGroupData model);

    List<String> getEquipmentOidsForGroup(String groupOid);
}
