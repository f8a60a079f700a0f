/*
 * Each instance wraps one editing session of the entity-type service. The constructor opens the
 * session and names the draft type, attribute() adds to that draft, and save() commits it. The
 * session string ties every call to the same draft, so save() must come after all attribute()
 * calls.
 */
package com.obviro.nvs.inventory;

import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.definitions.EntityType;

/**
 * Defines inventory entity types through IEntityTypeService, as a client does: a type is created,
 * attributes are added and labelled, and the type is saved under its name.
 */
public final class InventoryTypes {
    /**
     * These keys are read from the BeanObject that the service hands back: the first holds the
     * label the caller sets, the second the attribute name the service generates.
     */
    public static final String LABEL = "RCDSI-AttributeDefinition_Label";
    public static final String ATTR_NAME = "RCDSI-AttributeDefinition_AttrName";

    private final IEntityTypeService<BeanObject> service;
    private final String session;
    private final EntityType<BeanObject> type;

    @SuppressWarnings("unchecked")
    private InventoryTypes(String name) throws Exception {
        service = WebAppServer.service(IEntityTypeService.class);
        // The session key is derived from the type name, e.g. "Site" gives "define-Site".
        session = "define-" + name;
        // The first model entry of the create result is taken as the new type, and its oid is what
        // every later attribute call addresses.
        type = service.createEntityType(session).getModel().get(0);
        type.setName(name);
        type.setDisplayName(name);
    }

    public static InventoryTypes create(String name) throws Exception {
        return new InventoryTypes(name);
    }

    public String getOid() {
        return type.getOid();
    }

    /** Adds an attribute of the data type with the label, and gives back its generated name. */
    public String attribute(DataType dataType, String label) {
        BeanObject attr = service.createAttribute(session, type.getOid(), dataType).getModel().get(0);
        attr.getAttribute(LABEL).setValue(label);
        // The generated name is read from the update's reply, not from the attribute that was sent
        // in.
        return service.updateAttribute(session, type.getOid(), attr).getModel().get(0).getValue(ATTR_NAME);
    }

    /** Saves the type with the attributes added so far. */
    public void save() {
        assertTrue(service.saveEntityType(session, type).isSuccess());
    }
}
