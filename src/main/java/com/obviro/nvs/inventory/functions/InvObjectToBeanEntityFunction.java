/*
 * Converts an inventory object into a BeanEntity whose attributes keep typed values instead of
 * strings. get(entityType) creates the function, and forAttributes can narrow which attributes are
 * copied before apply runs. Every attribute's definition comes from DSIUtil. Data types 3 and 15
 * produce BeanDateAttribute, and 17 produces an AttributeListValue. The numeric data type is
 * copied onto each attribute. Without forAttributes, all attributes defined for the entity type
 * are walked, and set-valued ones are left out.
 */
package com.obviro.nvs.inventory.functions;

import com.obviro.common.function.Function;
import com.obviro.nvs.inventory.dsi.DSIUtil;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanDateAttribute;
import com.obviro.transport.beans.BeanEntity;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InvObjectToBeanEntityFunction extends Function<IInvObject54, BeanEntity>
{
  /**
   * Attribute names to copy; null means every attribute defined for entityType.
   */
  String[] attributes;
  String entityType;

  private InvObjectToBeanEntityFunction(String entityType)
  {
    this.entityType = entityType;
  }

  public InvObjectToBeanEntityFunction forAttributes(String... attributes)
  {
    this.attributes = attributes;
    return this;
  }

  public static InvObjectToBeanEntityFunction get(String entityType)
  {
    return new InvObjectToBeanEntityFunction(entityType);
  }

  @Override public BeanEntity apply(IInvObject54 invObject)
  {
    BeanEntity newBeanEntity = new BeanEntity();
    Map<String, BeanAttribute> attrMap = new HashMap<>();
    newBeanEntity.setAttributes(attrMap);
    // Only persisted objects carry their OID as the entity ID.
    if (!invObject.isNew())
    {
      newBeanEntity.setEntityID(invObject.getOID());
    }
    newBeanEntity.setEntityType(entityType);
    if (attributes != null)
    {
      //specific attribs for bean
      for (int i = 0; i < attributes.length; i++)
      {
        InvAttributeNPC attrDef = DSIUtil.getAttribute(entityType, attributes[i]);
        Object value = invObject.readProperty(attributes[i]);
        {
          BeanAttribute newAttr;

          // data types 3 and 15 hold dates
          if (attrDef.getDataType() == 3 || attrDef.getDataType() == 15)
          {
            newAttr = new BeanDateAttribute();
          }
          else
          {
            newAttr = new BeanAttribute();
          }

          // The name is taken from the definition, while the map key stays the name that was
          // requested.
          newAttr.setName(attrDef.getAttrName());
          newAttr.setType(attrDef.getDataType());

          // Dates are stored as Date objects rather than formatted strings.
          if (value != null && value instanceof Date)
          {
            newAttr.setValue((Date)value);
          }
          else if (value != null && attrDef.getDataType() == 17)
          {
            // Elements are copied as Comparable into a list whose type comes from the blueprint,
            // or STRING when none is given.
            OWSet<?> values = (OWSet<?>)value;
            AttributeListValue listAttr = new AttributeListValue();
            if (attrDef.getBluePrint() != null && attrDef.getBluePrint().getType() != null)
            {
              listAttr.setType(DataType.valueOf(attrDef.getBluePrint().getType()));
            }
            else
            {
              listAttr.setType(DataType.STRING);
            }

            for (Object val : values)
            {
              listAttr.add((Comparable)val);
            }
            newAttr.setValue(listAttr);
          }
          else
          {
            // Any other value, including null, is cast to Comparable and stored unchanged.
            newAttr.setValue((Comparable)value);
          }

          attrMap.put(attributes[i], newAttr);
        }

      }

    }
    else
    {
      //ALL Attributes on invOject
      Collection<InvAttributeNPC> allAttributes = DSIUtil.getEntityTypeAttributes(entityType);
      // Walks every attribute DSIUtil defines for the entity type, not just those the object has
      // set.
      for (InvAttributeNPC attr : allAttributes)
      {
        {
          BeanAttribute newAttr;

          if (attr.getDataType() == 3 || attr.getDataType() == 15)
          {
            newAttr = new BeanDateAttribute();
          }
          else
          {
            newAttr = new BeanAttribute();
          }

          newAttr.setName(attr.getAttrName());
          newAttr.setType(attr.getDataType());
          Object temp = invObject.readProperty(attr.getAttrName());
          // Set-valued properties are skipped entirely, so list attributes appear only when named
          // through forAttributes. Null values are not OWSet instances and are kept.
          if (!(temp instanceof OWSet))
          {
            Comparable value = (Comparable)invObject.readProperty(attr.getAttrName());
            newAttr.setValue(value);
            attrMap.put(attr.getAttrName(), newAttr);
          }
        }
      }
    }
    return newBeanEntity;

  }
}
