/*
 * Copies entity-type data between the inventory EntityTypeObject and the transport EntityType
 * bean. Reading builds one bean per attribute definition through the DSI write service. Writing
 * copies only header fields and removes the definitions the bean lists as deleted; it never adds
 * or changes attribute definitions.
 */
package com.obviro.nvs.inventory.entitytype.functions;

import com.obviro.common.binder.Factory;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.redcell.inventory.base.EntityTypeObject;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.transport.beans.IBeanEntity;
import com.obviro.transport.definitions.AccessLevel;
import com.obviro.transport.definitions.EntityType;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class EntityTypeFunctions<T extends IBeanEntity> {

	static Logger LOG = Logger.getLogger(EntityTypeFunctions.class);
		
	static final String ATTR_NAME = "RCDSI-AttributeDefinition_AttrName";
	static final String DATA_TYPE = "RCDSI-AttributeDefinition_DataType";

	/**
	 * Fills the given bean and returns it so the call can be chained. The DSI service is fetched
	 * only when definitions exist, and beans are added in the collection's iteration order.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IBeanEntity> EntityType<T> fromInvObject(EntityType<T> to, EntityTypeObject from) {
		
		to.setCategory(from.getCategory());
		to.setDescription(from.getDescription());
		to.setDisplayName(from.getLabel());
		to.setName(from.getDefinitionName());
		to.setOid(from.getOID());
		to.setVersion(from.getVersion());
		to.setAccessLevel(IValueEnum.Resolver.resolve(AccessLevel.class, from.getAccessLevel()));
		to.setNew( from.isNew());

		Collection<IInvAttributeType57> attributeDefinitions = from.getAttributeDefinitions();
		if(CollectionUtils.isNotEmpty(attributeDefinitions)){
			
			DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
			
			for(IInvAttributeType57 attrObj: attributeDefinitions){
				// The result of createFromObject is cast to T unchecked, which the method-level
				// annotation covers.
				T beanObject = (T) dsiService.createFromObject(attrObj, null,"RCDSI-AttributeDefinition", null);
				to.addAttribute(beanObject);
			}
		}
		return to;
		
	}

	/**
	 * OID, version and the new flag are not written back; only name, category, description, label,
	 * access level and deletions are.
	 */
	public static <T extends IBeanEntity> void toInvObject(EntityTypeObject to, EntityType<T> from) {
		to.setDefinitionName(from.getName());
		to.setCategory(from.getCategory());
		to.setDescription(from.getDescription());
		to.setLabel(from.getDisplayName());
        // A bean with no access level is stored as PUBLIC.
        if (from.getAccessLevel() == null) {
            to.setAccessLevel(AccessLevel.PUBLIC.value());
        } else {
            to.setAccessLevel(from.getAccessLevel().value());
        }

		
		//remove delete attributes from attributesDefinitions in inv object, if any
		if(CollectionUtils.isNotEmpty(from.getDeletedAttributes())){
		    List<String> deletedAttributes = from.getDeletedAttributes();
		    removeDeletedAttributes(to, deletedAttributes);
		}
		
	}

    /**
     * Deletes the named definitions one by one; a null object or an empty list does nothing, so
     * this helper does not depend on the caller's own emptiness check.
     */
    private static void removeDeletedAttributes(EntityTypeObject obj,
            List<String> deletedAttributes) {
        if (obj == null || CollectionUtils.isEmpty(deletedAttributes)){
            return;
        }
        
        for(String attr: deletedAttributes){
            obj.deleteAttributeDefinition(attr);
        }
    }
	
}
