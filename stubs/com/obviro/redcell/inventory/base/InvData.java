// Stand-in for the host platform: the result of an inventory data query: the entities found, in
// store order, with the values of the requested attributes.
package com.obviro.redcell.inventory.base;

import com.obviro.common.utility.OWOID;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvAttributeDataNPC;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataEntityNPC;
import com.obviro.redcell.rci.inventory.base.InvDataNPC;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanDateAttribute;
import com.obviro.transport.beans.BeanEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvData implements IInvData57 {

    private final Set<String> entityIds = new LinkedHashSet<String>();
    private final List<BeanEntity> model = new ArrayList<BeanEntity>();
    private final InvDataNPC dataValues = new InvDataNPC();
    private final Map<String, Map<String, Object>> values = new LinkedHashMap<String, Map<String, Object>>();

    public InvData(String entityType, List<? extends AbstractBaseDomainObject> objects, List<String> attributes) {
        DSInvDataMgr defs = new DSInvDataMgr();
        for (AbstractBaseDomainObject obj : objects) {
            String oid = obj.getOID();
            entityIds.add(oid);
            BeanEntity entity = new BeanEntity();
            entity.setEntityID(oid);
            entity.setEntityType(entityType);
            InvDataEntityNPC row = new InvDataEntityNPC(oid);
            Map<String, Object> rowValues = new LinkedHashMap<String, Object>();
            Map<String, OWBCDTAttribute> held = obj.readAttributes(attributes);
            for (String name : attributes) {
                Object value = "OWOID".equals(name) ? oid : obj.readProperty(name);
                rowValues.put(name, value);
                row.getInvAttributeDataNPCs().put(name, new InvAttributeDataNPC(name, value));
                InvAttributeNPC def = defs.getInvAttribute(name);
                int type = def != null ? def.getDataType()
                        : held.containsKey(name) && held.get(name).getDataType() != null ? held.get(name).getDataType().value()
                        : DataType.STRING.value();
                entity.addAttribute(beanAttribute(name, type, value, held.get(name)));
            }
            values.put(oid, rowValues);
            dataValues.getInvDataEntityNPCs().put(oid, row);
            model.add(entity);
        }
    }

    private static BeanAttribute beanAttribute(String name, int type, Object value, OWBCDTAttribute held) {
        BeanAttribute attr = value instanceof Date ? new BeanDateAttribute() : new BeanAttribute();
        attr.setName(name);
        attr.setType(type);
        if (value instanceof OWSet) {
            AttributeListValue list = new AttributeListValue();
            list.setType(held instanceof OWBCDTSetAttr ? ((OWBCDTSetAttr) held).getElementType() : DataType.STRING);
            for (Object v : ((OWSet<?>) value).getCollection()) {
                list.add((Comparable<?>) v);
            }
            attr.setValue(list);
        } else {
            attr.setValue(value);
        }
        return attr;
    }

    @Override
    public InvDataNPC getDataValues() {
        return dataValues;
    }

    @Override
    public Set<String> getEntityIds() {
        return entityIds;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> Map<String, V> getAttributeValues(String attributeName) {
        Map<String, V> result = new LinkedHashMap<String, V>();
        for (Map.Entry<String, Map<String, Object>> e : values.entrySet()) {
            result.put(e.getKey(), (V) e.getValue().get(attributeName));
        }
        return result;
    }

    @Override
    public List<BeanEntity> getModel() {
        return model;
    }

    @Override
    public List<OWOID> getEntityIdsAsOWOIDList() {
        List<OWOID> oids = new ArrayList<OWOID>();
        for (String id : entityIds) {
            oids.add(new OWOID(id));
        }
        return Collections.unmodifiableList(oids);
    }
}
