/*
 * Builds client-facing definitions of inventory entity types and their attributes, using the
 * definition manager from InvDataUtilFactory57. getAttributeInfo turns one attribute into an
 * AttributeInfo with constraints, valid values, filter operators and a default value, and every
 * lookup passes its attributes through it. getDefinition(entityType, attributes) builds a BeanInfo
 * by merging several sources into one map keyed by attribute name: requested attributes, alarm
 * attributes, the entity type's own attributes, default-view attributes and the group-membership
 * attribute. Earlier entries win, except the membership attribute, which overwrites. It also
 * resolves context entities, the summary column and the default view through Factory lookups.
 * Lookups get a fresh definition manager on each call, and the class holds no state beyond its
 * logger.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvs.inventory.filter.InvFilterHelper;
import com.obviro.nvsi.inventory.dsi.DSIEntityInfo;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.redcell.container.context.IContextHelper;
import com.obviro.redcell.dsi.IDSIGetSummariesSupplier;
import com.obviro.redcell.dsi.base.DefaultSummariesSupplier;
import com.obviro.redcell.inventory.base.RCViewDef52NPC;
import com.obviro.redcell.layout.RCViewColumnDef;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.layout.IInvViewMgr54;
import com.obviro.redcell.rci.layout.LayoutDataUtilFactory;
import com.obviro.runtime.OWMutatorException;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.beans.property.AttributeProperty;
import com.obviro.transport.beans.property.EntityTypeProperty;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DSIDefinitionUtil
{

	static private Logger log4j = Logger.getLogger(DSIDefinitionUtil.class);

	/**
	 * Converts a millisecond time stamp string to a formatted date String.
	 * 
	 * @param value the time stamp in milliseconds
	 * @return the formatted date, or null if the value is empty or invalid
	 */
	private static String convertDateFormat(String value)
	{
		try
		{
			String retVal = null;
			// Any exception, including a NumberFormatException from a non-numeric value, is caught
			// below, so callers only ever get a formatted string or null.
			if ((value != null) && (!value.isEmpty()))
			{
				// The string is read as epoch milliseconds, so for example "0" becomes the
				// DATE_STANDARD rendering of the epoch instant.
				retVal = IDSIService.DATE_STANDARD.format(new Date(new Long(value)));
			}
			return retVal;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Provides the full AttributeInfo object for an attribute.
	 * @param invAttr
	 * @return the attribute information in an AttributeInfo object.
	 */
	public static AttributeInfo getAttributeInfo(InvAttributeNPC invAttr)
	{
		// A null attribute gives null; the default-view loops in getDefinition rely on this to
		// skip names the manager cannot resolve.
		if (invAttr == null)
			return null;

		int dataType = invAttr.getDataType();

		AttributeInfo attrInfo = new AttributeInfo();
		attrInfo.setAttrName(invAttr.getAttrName());
		attrInfo.setType(dataType);
		attrInfo.setName(invAttr.getName());

		attrInfo.setDescription(invAttr.getDescription());
		// The minimum length is always 0; only the maximum length and the numeric range come from
		// the attribute.
		attrInfo.getConstraints().setMinLength(0);
		attrInfo.getConstraints().setMaxLength(invAttr.getMaxLength());
		attrInfo.getConstraints().setLowerRange(invAttr.getLowerRange());
		attrInfo.getConstraints().setUpperRange(invAttr.getUpperRange());
		attrInfo.setProperties(invAttr.getProperties());

		// A blueprint's constraints and constraint description take precedence; without a
		// blueprint only the attribute's own constraint is copied, and the description is left
		// unset.
		if (invAttr.getBluePrint() != null)
		{
			attrInfo.getConstraints().setConstraints(invAttr.getBluePrint().getConstraints());
			attrInfo.getConstraints().setConstraintsDescription(invAttr.getBluePrint().getConstraintsDescription());
		}
		else
		{
			attrInfo.getConstraints().setConstraints(invAttr.getConstraint());
		}

		if (invAttr.getValidValues() != null)
		{
			/**
			 * Copy the valid values as string keys and values.
			 */
			HashMap<String, String> vvConverted = new HashMap<String, String>();

			// This is a raw map, so keys and values are turned into text with String.valueOf. A
			// null value becomes the text "null", and keys that print the same collapse into one
			// entry.
			Map vv = invAttr.getValidValues();
			Iterator it = vv.keySet().iterator();
			while ((it != null) && (it.hasNext()))
			{
				Object key = it.next();
				vvConverted.put(String.valueOf(key), String.valueOf(vv.get(key)));
			}
			attrInfo.setValidValues(vvConverted);
			// The filter operators depend only on the data type, so both branches set the same
			// list.
			attrInfo.getConstraints().setFilterOpers(InvFilterHelper.getValidOperators(dataType));
		}
		else
		{
			attrInfo.getConstraints().setFilterOpers(InvFilterHelper.getValidOperators(dataType));
		}

		// Date types (3 and 15) get their default value formatted
		if ((dataType == 3) || (dataType == 15))
		{
			// The stored default goes through convertDateFormat, so an empty or unparseable
			// default becomes null.
			attrInfo.setDefaultValue(convertDateFormat(invAttr.getDefault()));
		}
		else
		{
			attrInfo.setDefaultValue(invAttr.getDefault());
		}

		/**
		* Reference types (6 and 16) carry the referenced entity type
		*/
		if ((6 == dataType) || (16 == dataType))
		{
			// The referenced entity type is taken from the attribute's manager name.
			attrInfo.getConstraints().setRefEntityType(invAttr.getMgrName());
		}
		return attrInfo;
	}

	/**
	 * Creates a map of AttributeInfo objects for a list of attributes in an entitytype
	 * @param entityType
	 * @param attributes
	 * @return map of attribute name to AttributeInfo
	 */
	public static Map<String, AttributeInfo> getAttributeDefinitions(String entityType, List<String> attributes)
	{
		Map<String, AttributeInfo> attrList = new HashMap<String, AttributeInfo>();

		IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		// Names the manager does not know are skipped. Results are keyed by the attribute's own
		// name, so two requests that resolve to the same attribute give one entry. A null list
		// throws a NullPointerException here.
		for (String userAttr : attributes)
		{
			InvAttributeNPC ida = dsDefMgr.getInvAttribute(userAttr);
			if (ida != null)
				attrList.put(ida.getAttrName(), getAttributeInfo(ida));
		}
		return attrList;
	}
	
	/**
	 * Returns the entityType for the attribute
	 * @param attributeName
	 * @return the entity type name, or null if none is found
	 */
	public static String getEntityTypeForAttribute(String attributeName)
	{
		 IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		 // Asks the manager for the entity type that contains the attribute, and returns that
		 // type's name.
		 InvEntityTypeNPC entityType = dsDefMgr.getInvEntityTypeContainer(attributeName);
		 if (entityType != null)
		 {
			 return entityType.getInvEntityType();
		 }
		 return null;
	}
	

	/**
	 * Returns the BeanInfo for the entityType
	 * @param entityType
	 * @return the BeanInfo
	 */
	public static BeanInfo getDefinition(String entityType)
	{
		// No extra attributes are requested, so only the alarm, entity-type, default-view and
		// membership sources fill the map.
		return getDefinition(entityType, null);
	}
	
	
	/**
	 * Returns all of the custom attributes
	 * @param entityType
	 * @return the custom attributes, or null if there are none
	 */
	public static List<AttributeInfo> getCustomAttributes(String entityType)
	{
		BeanInfo bi = getDefinition(entityType);
		if (bi != null)
		{
			List<AttributeInfo> info = null;
			
			// Any attribute whose name contains "_Custom" anywhere is included. The list is
			// created lazily, so the result is null rather than empty when nothing matches.
			for (String attr : bi.getAttributes().keySet())
			{
				if (attr.indexOf("_Custom") > -1)
				{
					if (info == null)
						info = Lists.newArrayList();

					info.add(bi.getAttribute(attr));
				}
			}
			return info;
		}
		return null;
	}

	
	/**
	 * Returns the BeanInfo for the entityType including the given attributes.  
	 * Default attributes and entityType properties will always be applied.
	 * @param entityType
	 * @param attributes list of attribute names or {@code null}
	 * @return the BeanInfo
	 */
	public static BeanInfo getDefinition(String entityType, List<String> attributes)
	{
		// This BeanInfo is returned even on failure, because errors are recorded on it as a
		// NORESULTS response instead of being thrown.
		BeanInfo beanInfo = new BeanInfo();

		try
		{
			IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
			InvEntityTypeNPC invEntityType = dsDefMgr.getInvEntityType(entityType);
			// Each stage below adds only names not yet in this map, so attributes the caller
			// requested take precedence over later sources.
			Map<String, AttributeInfo> attrList = new HashMap<String, AttributeInfo>();
			
			if (attributes != null) {
  			for (String userAttr : attributes)
  			{
  				InvAttributeNPC ida = dsDefMgr.getInvAttribute(userAttr);
  				if (ida != null)
  					attrList.put(ida.getAttrName(), getAttributeInfo(ida));
  			}
			}

			// For alarm-capable types, three alarm attributes are added when the caller did not
			// request them and the manager defines them.
			if (DSIEntityInfo.supportsAlarmInformation(entityType))
			{
				if (!attrList.containsKey("EM_EquipmentAlarm_AlarmSeverity"))
				{
					InvAttributeNPC ida = dsDefMgr.getInvAttribute("EM_EquipmentAlarm_AlarmSeverity");
					if (ida != null)
						attrList.put(ida.getAttrName(), getAttributeInfo(ida));
				}

				if (!attrList.containsKey("EM_EquipmentAlarm_AlarmSuppressingMode"))
				{
					InvAttributeNPC idaSuppressed = dsDefMgr.getInvAttribute("EM_EquipmentAlarm_AlarmSuppressingMode");
					if (idaSuppressed != null)
						attrList.put(idaSuppressed.getAttrName(), getAttributeInfo(idaSuppressed));
				}

				if (!attrList.containsKey("EM_EquipmentAlarm_AlarmSuppressingDescription"))
				{
					InvAttributeNPC idaSuppressDesc = dsDefMgr.getInvAttribute("EM_EquipmentAlarm_AlarmSuppressingDescription");
					if (idaSuppressDesc != null)
						attrList.put(idaSuppressDesc.getAttrName(), getAttributeInfo(idaSuppressDesc));
				}
			}

			// An unknown entity type leaves the BeanInfo unpopulated, with no error set.
			if (invEntityType != null)
			{
				for (InvAttributeNPC invAttr : invEntityType.getInvAttributes())
				{
					// If several attributes have the domain type, the last one seen is recorded.
					if (invAttr.getDataType() == DataType.DOMAIN.value())
					{
						beanInfo.setDomainAttributeName(invAttr.getAttrName());
					}
					if (!attrList.containsKey(invAttr.getAttrName()))
						attrList.put(invAttr.getAttrName(), getAttributeInfo(invAttr));

				}
				beanInfo.setEntityType(invEntityType.getInvEntityType());
				beanInfo.setName(invEntityType.getName());
				beanInfo.setDescription(invEntityType.getDescription());
				beanInfo.setAttributes(attrList);
				// The properties must be set here, before the group-membership check further down
				// reads them from beanInfo.
				beanInfo.setProperties(invEntityType.getProperties());
				beanInfo.setFilters(EntityTypeFiltersAdapter.findDefaultFilters(invEntityType));
				beanInfo.setIcon(invEntityType.getIcon());
				
				try
				{
					// Context helpers are looked up by entity type; any failure just leaves the
					// supported context entities null.
					IContextHelper contextHelper = Factory.getNamedInstance(IContextHelper.class, invEntityType.getInvEntityType());
					beanInfo.setSupportedContextEntities(contextHelper.getSupportedContextEntityTypes());
				}
				catch (Exception e)
				{
					beanInfo.setSupportedContextEntities(null);
				}

				IDSIGetSummariesSupplier<?> entitySupplier = null;
				
				try
				{
					// The supplier is looked up by display name, not by entity type. Exceptions
					// from either call are ignored, and the default supplier is used only when no
					// instance was obtained.
					entitySupplier = Factory.getNamedInstance(IDSIGetSummariesSupplier.class, invEntityType.getName());
					entitySupplier.setEntityType(invEntityType.getInvEntityType());
				}
				catch (Exception e) { }

				
				/*
				 * Use the default if a name can't be resolved
				 */
				if (entitySupplier == null)
				{
					entitySupplier = (IDSIGetSummariesSupplier) Factory.getInstance(DefaultSummariesSupplier.class);
					entitySupplier.setEntityType(invEntityType.getInvEntityType());
				}
				
				if (entitySupplier != null)
				{
					// The supplier's name property becomes the default summary column.
					beanInfo.setDefaultSummaryColumn(entitySupplier.getNameProperty());
				}

				
				if (invEntityType.getDefaultPresentation() != null)
				{
					// When the entity type has a default presentation, its sort attribute and its
					// set of view attributes define the default view; otherwise the layout
					// manager's default view is used.
					beanInfo.setDefaultSortCol(invEntityType.getDefaultPresentation().getDefaultSortAttrName());
					OWSet attrNames = invEntityType.getDefaultPresentation().getDefaultViewAttrNames();

					if (attrNames != null)
					{
						/**
						 * The default view comes from the default presentation.
						 */
						beanInfo.setDefaultView((String []) attrNames.toArray(new String[0]));
						/**
						 * Add view attributes missing from the list and mark them not filterable.
						 */
						for (String ds : (Collection<String>) attrNames.getCollection())
						{
							// View attributes not already in the map are added and marked not
							// filterable. Names the manager cannot resolve are skipped, because
							// getAttributeInfo returns null for them.
							if (!attrList.containsKey(ds))
							{
								InvAttributeNPC ida = dsDefMgr.getInvAttribute(ds);
								AttributeInfo attrInfo = getAttributeInfo(ida);
								if (attrInfo != null)
								{
									if (!attrInfo.isPropertySet(AttributeProperty.NOT_FILTERABLE))
										attrInfo.setProperties(adjustProperty(attrInfo.getProperties(), AttributeProperty.NOT_FILTERABLE, true));
									attrList.put(ida.getAttrName(), attrInfo);
								}
							}
						}
					}
				}
				else
				{
					IInvViewMgr54 viewMgr = LayoutDataUtilFactory.createInvViewMgr();
					// Only enabled columns count, in column order. Each enabled column name enters
					// the default view even when its attribute cannot be resolved.
					RCViewDef52NPC viewDef = viewMgr.getDefaultView(entityType, 0);

					if (viewDef != null)
					{
						List<RCViewColumnDef> columns = viewDef.getColumnSet();
						if (columns != null)
						{
							List<String> defaultCols = new ArrayList<String>();
							for (RCViewColumnDef col : columns)
							{
								if (col.isEnabled())
								{
									defaultCols.add(col.getAttrName());
									if (!attrList.containsKey(col.getAttrName()))
									{
										InvAttributeNPC ida = dsDefMgr.getInvAttribute(col.getAttrName());
										AttributeInfo attrInfo = getAttributeInfo(ida);
										if (attrInfo != null)
										{
											if (!attrInfo.isPropertySet(AttributeProperty.NOT_FILTERABLE))
												attrInfo.setProperties(adjustProperty(attrInfo.getProperties(), AttributeProperty.NOT_FILTERABLE, true));
											attrList.put(ida.getAttrName(), attrInfo);
										}
									}
								}
							}
							beanInfo.setDefaultView(defaultCols.toArray(new String[] {}));
						}
					}
				}
				
				/**
				 * Entity types in groups get the membership attribute, hidden from view.
				 */
				if (beanInfo.isPropertySet(EntityTypeProperty.PARTICIPATES_IN_GROUPS))
				{							
					// Unlike the earlier stages, this put overwrites any entry with the same name,
					// so the membership attribute, once resolved, ends up marked not viewable.
					AttributeInfo attrInfo = getAttributeInfo(dsDefMgr.getMembershipAttributeDef());
					if (attrInfo != null)
					{
						attrInfo.setProperties(adjustProperty(attrInfo.getProperties(), AttributeProperty.NOT_VIEWABLE, true));
						attrList.put(attrInfo.getAttrName(), attrInfo);
					}
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Any Throwable is reported on the BeanInfo with its message and cause, and fields
			// already filled stay as they are.
			beanInfo.setResponse(NVSError.create(NVSErrorType.NORESULTS, t.getMessage(), t));
		}

		return beanInfo;
	}

	private static int adjustProperty(int props, AttributeProperty property, boolean setProperty)
	{
		try
		{
			// This sets or clears the property's bit. For example, props 5 with a bit value of 2
			// gives 7 when setting and 5 when clearing. If OWMutatorException is thrown, props is
			// returned unchanged.
			int attrProperties = setProperty ? props | property.getValue()
					: props & ~property.getValue();

			return attrProperties;
		}
		catch (OWMutatorException readOnly)
		{
			return props;
		}
	}
}
