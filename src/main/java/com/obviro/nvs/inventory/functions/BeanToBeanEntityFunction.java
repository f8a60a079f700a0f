/*
 * Converts a runtime bean into a transport BeanEntity whose attribute values are strings, or typed
 * lists for list-valued attributes. Instances come from get(entityType) and are then optionally
 * configured with forAttributes and prefix before apply is called. When attribute names are given,
 * each property is read from the bean and its definition is looked up through DSIUtil to detect
 * list attributes. Otherwise every property the bean reports is copied as text. Dates are
 * formatted with IDSIService.DATE_STANDARD in both paths.
 */
package com.obviro.nvs.inventory.functions;

import com.obviro.common.function.Function;
import com.obviro.common.utility.OWAttributeValuePair;
import com.obviro.nvs.inventory.dsi.DSIUtil;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BeanToBeanEntityFunction extends Function<OWBean, BeanEntity>
{
  /**
   * Property names to copy; null means copy every property the bean reports.
   */
  String[] attributes;
  String entityType;
  /**
   * Prepended only to the name used for the DSIUtil definition lookup; the bean property read and
   * the map key use the unprefixed name. A null prefix is replaced with an empty string at apply
   * time.
   */
  String prefix;

  private BeanToBeanEntityFunction(String entityType)
  {
    this.entityType = entityType;
  }

  public BeanToBeanEntityFunction forAttributes(String... attributes)
  {
    this.attributes = attributes;
    return this;
  }

  public BeanToBeanEntityFunction prefix(String prefix)
  {
    this.prefix = prefix;
    return this;
  }

  /**
   * The constructor is private, so instances come only from here and are configured by chaining
   * forAttributes and prefix.
   */
  public static BeanToBeanEntityFunction get(String entityType)
  {
    return new BeanToBeanEntityFunction(entityType);
  }

  @Override public BeanEntity apply(OWBean bean)
  {
    BeanEntity newBeanEntity = new BeanEntity();
    Map<String, BeanAttribute> attrMap = new HashMap<>();
    newBeanEntity.setAttributes(attrMap);
    // Only persisted beans get an entity ID, taken from the string form of their handle.
    if (!bean.isNewInstance())
    {
      newBeanEntity.setEntityID(bean.getHandle().toString());
    }
    newBeanEntity.setEntityType(entityType);
    if (prefix == null)
    {
      prefix = "";
    }
    if (attributes != null)
    {
      //specific attribs for bean
      for (int i = 0; i < attributes.length; i++)
      {
        // For example, prefix "net" and attribute "Name" look up the definition "netName" but read
        // the bean property "Name".
        InvAttributeNPC attrDef = DSIUtil.getAttribute(entityType, prefix + attributes[i]);
        Object value = bean.readProperty(attributes[i]);
        {
          BeanAttribute newAttr = new BeanAttribute();
          newAttr.setName(attributes[i]);
          if (value != null && value instanceof Date)
          {
            newAttr.setValue(IDSIService.DATE_STANDARD.format((Date)value));
          }
          else if (value != null && attrDef.getDataType() == 17)
          {
            OWSet<?> values = (OWSet<?>)value;
            AttributeListValue listAttr = new AttributeListValue();
            // The list element type comes from the definition's blueprint and falls back to STRING
            // when the blueprint or its type is absent.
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
          else if (value != null)
          {
            newAttr.setValue(String.valueOf(value));
          }
          // A null value still produces a named entry, just with no value set.
          attrMap.put(attributes[i], newAttr);
        }

      }

    }
    else
    {
      //ALL Attributes on bean
      Vector<OWAttributeValuePair> props = bean.readProperties();
      // No definitions are consulted here, so set-valued properties are rendered through toString
      // rather than as lists.
      for (OWAttributeValuePair avp : props)
      {
        {
          BeanAttribute newAttr = new BeanAttribute();
          newAttr.setName(avp.getAttributeName());
          if (avp.getValue() != null && avp.getValue() instanceof Date)
          {
            newAttr.setValue(IDSIService.DATE_STANDARD.format((Date)avp.getValue()));
          }
          else if (avp.getValue() != null)
          {
            newAttr.setValue(avp.getValue().toString());
          }
          attrMap.put(avp.getAttributeName(), newAttr);
        }
      }
    }
    return newBeanEntity;

  }
}
