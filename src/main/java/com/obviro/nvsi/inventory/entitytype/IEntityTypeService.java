/*
 * Declares the operations on entity types and their attributes. Each takes a session id, and all
 * but createEntityType also take an entity type oid. Results come back inside transport parameter
 * objects, not as bare models. T is the attribute bean type, shared by the returned EntityType and
 * by the calls that work on a single attribute.
 */
package com.obviro.nvsi.inventory.entitytype;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.IBeanEntity;
import com.obviro.transport.definitions.EntityType;

import java.util.List;

@Service("com.obviro.nvs.inventory.entitytype.EntityTypeServiceImpl")
public interface IEntityTypeService<T extends IBeanEntity> {

    SimpleModelParams<EntityType<T>> createEntityType(String sessionId);

    SimpleModelParams<EntityType<T>> getEntityType(String sessionId, String entityTypeOid);

    EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>> getEntityTypeWithHierarchy(String sessionId, String entityTypeOid);

    SimpleModelParams<T> createAttribute(String sessionId, String entityTypeOid, DataType newAttrDataType);

    SimpleModelParams<T> updateAttribute(String sessionId, String entityTypeOid, T attributeObj);

    ReturnParams removeAttribute(String sessionId, String entityTypeOid, T attributeObj);

    /**
     * Attributes are moved by name, while update and remove take the attribute object itself.
     */
    SimpleModelParams<T> moveAttributeUp(String sessionId, String entityTypeOid, String attribName);

    SimpleModelParams<T> moveAttributeDown(String sessionId, String entityTypeOid, String attribName);

    ModificationParams saveEntityType(String sessionId, EntityType<T> entityType);
}
