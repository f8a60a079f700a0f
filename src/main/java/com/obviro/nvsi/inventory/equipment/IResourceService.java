/*
 * Declares operations on equipment resources: loading and saving entities for editing, their
 * authentications, their management interfaces and their admin state. Most calls take a single
 * entity id. The edit, save and admin-state calls take a list of ids, so one change can cover
 * several equipments.
 */
package com.obviro.nvsi.inventory.equipment;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.auth.ProtocolType;

import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanEntity;
import java.util.List;
import java.util.Set;

@Service("com.obviro.nvs.inventory.equipment.ResourceServiceImpl")
public interface IResourceService {

    /** The equipment attributes that can be edited on several equipments at once. */
    String[] EDITABLE_COMMON_ATTRIBUTES = { "EquipmentManager_Description", "EquipmentManager_Location", "EquipmentManager_Contact" };

    /** The equipment attributes that can be edited on one equipment only. */
    String[] EDITABLE_ATTRIBUTES = { "EquipmentManager_Name", "EquipmentManager_IPAddress" };

    ReturnParams getResourceForEdit(String entityType, List<String> entityids);

    /**
     * entity carries the edited values and entityIds names the equipments they go to; the
     * constants above split attribute names by whether they may be edited on several equipments at
     * once or on only one.
     */
    ReturnParams saveResourceEntity(String entityType, BeanEntity entity, List<String> entityIds);

    SimpleModelParams<BeanEntity> getResourceAuths(String entityId);

    ReturnParams saveResourceAuths(String entityId, List<BeanEntity> authIds);

    SimpleModelParams<BeanEntity> getResourceMgmtInterfaces(String entityId);

    /**
     * Takes the interfaces to keep and, as a separate list, the ids of the ones deleted.
     */
    ReturnParams saveResourceMgmtInterfaces(String entityId, List<BeanEntity> mgmtIntEntities, List<String> deletedInterfaceIDs);

    Set<ProtocolType> findManagementInterfaces(String entityId);

    ReturnParams saveResourceAdminState(List<String> entityIds, String adminState);
}
