/*
 * Turns inventory queries into lists of BeanEntity wrapped in ReturnParams for the caller.
 * Filter-based requests pass through the executeAction overloads, which convert a Filter to an
 * InvFilterNPC and build or look up a context as needed, before one main overload fetches the
 * data, sorts it and packages it. The ID-based executeAction builds its own set filter through
 * getFilterFromIDs, and the convertData methods turn already fetched result data into beans. Every
 * method is static, and the only shared state is the logger.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.Factory;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.container.context.DataContext;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.InvAttributeDataNPC;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataEntityNPC;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWBaseHashtable;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanAttributes;
import com.obviro.transport.beans.BeanDateAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanGraphicAttribute;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class DSIDataSource {

	/**
	 * Shared logger; in this class it is used only by the ID-based executeAction for its debug
	 * output.
	 */
	static Logger LOG = OWLog4JUtil.getLogger(DSIDataSource.class);


	/**
	 * Converts inventory entities into BeanEntity's.
	 * @param useSafeNames converts attribute names to their safe form
	 * @param sudoInfo optional map that receives the attribute info of each converted attribute
	 */
	private static List<BeanEntity> getReturnValues(IDSDefinitionMgr57 dsDefMgr, Collection<InvDataEntityNPC> invTableData, String entityType, boolean useSafeNames, Map<String, AttributeInfo> sudoInfo) {
		// Holds one BeanEntity per input entity, in the iteration order of invTableData.
		List<BeanEntity> tableData = Lists.newArrayList();

		for(InvDataEntityNPC invDataEntity : invTableData){
			OWBaseHashtable<InvAttributeDataNPC> invAttrData = invDataEntity.getInvAttributeDataNPCs();

			BeanEntity entity = new BeanEntity();
			entity.setEntityID(invDataEntity.getEntityId());
			entity.setEntityType(entityType);

			for (Map.Entry<String, InvAttributeDataNPC> invEntry: invAttrData.entrySet()) {
				InvAttributeDataNPC invAttr = invEntry.getValue();

				// Each attribute's definition is looked up by name, and its data type then picks
				// the bean subclass, the value conversion and the stored type.
				InvAttributeNPC invAttrDef = dsDefMgr.getInvAttribute(invAttr.getAttrName());

				BeanAttribute attr = createAttribute(invAttrDef.getDataType());
				attr.setName(useSafeNames ? BeanAttributes.toSafeName(invAttr.getAttrName()) : invAttr.getAttrName());
				if(sudoInfo!=null){
					// Keyed by the same name set on the bean, so with useSafeNames the key is the
					// safe name while the AttributeInfo also keeps the definition's name and the
					// resolved DataType.
					sudoInfo.put(attr.getName(), AttributeInfo.of(attr.getName(), invAttrDef.getName(), IValueEnum.Resolver.resolve(DataType.class, invAttrDef.getDataType())));
				}

				// 17: list values, 3 and 15: date values
				if (invAttrDef.getDataType()==17) {
					// A null list value leaves the attribute's value unset rather than setting it
					// to null.
					if (invAttr.getValue() != null) {
						OWSet<?> values = (OWSet<?>)invAttr.getValue();
						AttributeListValue listAttr = new AttributeListValue();
						if(invAttrDef.getBluePrint() != null && invAttrDef.getBluePrint().getType() != null){
							// The element type comes from the definition's blueprint when it has
							// one, and otherwise falls back to STRING.
							listAttr.setType(DataType.valueOf(invAttrDef.getBluePrint().getType()));
						} else {
							listAttr.setType(DataType.STRING);
						}
						for(Object value : values){
							listAttr.add((Comparable<?>)value);
						}
						attr.setValue(listAttr);
					}
				} else if (invAttrDef.getDataType()==3 || (invAttrDef.getDataType()==15 && invAttr.getValue() != null)) {
					attr.setValue((Date)invAttr.getValue());
				} else if (invAttrDef.getDataType()==6 && invAttr.getRawValue() != null) {
					attr.setValue(String.valueOf(invAttr.getRawValue()));
				} else {
					attr.setValue((invAttr.getValue()) != null ? String.valueOf(invAttr.getValue()) : null);
				}
				attr.setType(invAttrDef.getDataType());
				entity.addAttribute(attr);
			}
			tableData.add(entity);
		}


		return tableData;
	}

	/**
	 * Picks the bean subclass that getReturnValues fills, and any other type code gets a plain
	 * BeanAttribute.
	 */
	private static BeanAttribute createAttribute(int dataType) {
		// 5: graphic, 3 and 15: date types
		if(dataType == 5){
			return new BeanGraphicAttribute();
		} else if (dataType == 3 || dataType == 15) {
			return new BeanDateAttribute();
		}
		return new BeanAttribute();
	}

	/**
	 * Used when a query succeeds but returns no entity IDs, so callers can tell an empty result
	 * from a failure.
	 */
	private static ReturnParams paramsNoResults() {
		ReturnParams params = new ReturnParams();
		params.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Query returned no results"));
		return params;
	}

	/**
	 * Creates a default ReturnParams object which contains an error.
	 */
	private static ReturnParams errorResult(Exception e) {
		ReturnParams params = new ReturnParams();
		// Keeps both the exception message and the exception itself in the response.
		params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		return params;
	}

	/**
	 * Convenience variant of executeAction without a context.
	 */
	public static ReturnParams executeAction(int maxRows, List<String> attributeList, Filter filter) {
		InvFilterNPC invFilter = FilterCriteriaAdapter.transform(filter);
		// Passes contextRequired as false, so the query runs without any context.
		return executeAction(maxRows, attributeList, invFilter, null, false);
	}

	/**
	 * Convenience variant of executeAction that resolves the context from the given context key.
	 */
	public static ReturnParams executeAction(int maxRows, List<String> attributeList, Filter filter, String contextKey, boolean contextRequired) {
		InvFilterNPC invFilter = FilterCriteriaAdapter.transform(filter);
		return executeAction(maxRows, attributeList, invFilter, contextKey, contextRequired);
	}

	/**
	 * Convenience variant of executeAction that builds a data context from the given web context.
	 */
	public static ReturnParams executeAction(int maxRows, List<String> attributeList, Filter filter, IWebContext context) {
		InvFilterNPC invFilter = FilterCriteriaAdapter.transform(filter);
		if (context != null) {
			DataContext dataContext = new DataContext();
			// The data context holds the web context's entity type and a list with just its single
			// ID.
			dataContext.setContext(context.getEntityType(), Lists.newArrayList(context.getId()));
			// Passes contextRequired as true with a null key, so the main overload uses this
			// DataContext directly and never looks up a key.
			return executeAction(maxRows, attributeList, invFilter, null, dataContext, true);
		} else {
			return executeAction(maxRows, attributeList, invFilter, null, false);
		}
	}


	/**
	 * Convenience variant of executeAction that resolves the context from the given context key.
	 */
	public static ReturnParams executeAction(int maxRows, List<String> attributeList, InvFilterNPC invFilter, String contextKey, boolean contextRequired) {
		// Passes a null IDataContext, so with contextRequired true the main overload resolves the
		// context from contextKey.
		return executeAction(maxRows, attributeList, invFilter, contextKey, null, contextRequired);
	}

	/**
	 * Main execution of the get data request to the DSI. Is called
	 * by the other filter-based variants of executeAction.
	 */
	public static ReturnParams executeAction(int maxRows, List<String> attributeList, InvFilterNPC invFilter, String contextKey, IDataContext context, boolean contextRequired) {
		IDSDataMgr58 dsDataMgr = Factory.getInstance(IDSDataMgr58.class);

		// A non-positive limit means the default. For example, maxRows 0 or -5 becomes 10000 rows.
		if (maxRows <= 0) maxRows = 10000;
		IInvData57 invData;
		try {

			// An explicit context takes precedence over contextKey, and the key is only resolved
			// through the context manager when no context is given.
			if (contextRequired) {
				if (context != null) {
					invData = dsDataMgr.getInvData(invFilter, attributeList, maxRows, EnumSet.of(InvDataProperty.EXTENDED_INV_OID, InvDataProperty.EXTENDED_UI_REQUEST), context);
				} else {
					invData = dsDataMgr.getInvData(invFilter, attributeList, maxRows, EnumSet.of(InvDataProperty.EXTENDED_INV_OID, InvDataProperty.EXTENDED_UI_REQUEST), NVBridgeManager.getContextManager().getContext(contextKey));
				}
			} else {
				invData = dsDataMgr.getInvData(invFilter, attributeList, maxRows, EnumSet.of(InvDataProperty.EXTENDED_INV_OID, InvDataProperty.EXTENDED_UI_REQUEST) );
			}
		} catch(Exception e){
			e.printStackTrace();
			return errorResult(e);
		}
		if ((invData.getEntityIds().size() <= 0)) {
			return paramsNoResults();
		}
		List<BeanEntity> tableData = invData.getModel();


		ReturnParams params = new ReturnParams();

		// The filter's orderBy wins. If it is absent, the first requested attribute is used. For
		// example, with attributes ["NAME", "SIZE"] and no orderBy, the rows are sorted by NAME in
		// the direction given by isOrderDescending. With neither, the rows stay in model order.
		String sortAttribute = invFilter.getOrderBy() != null ? invFilter.getOrderBy()
				: (CollectionUtils.isNotEmpty(attributeList) ? attributeList.get(0) : null);

		if (sortAttribute != null) {
			// Sorts the list returned by getModel in place.
			Collections.sort(tableData, new BeanEntityComparator(sortAttribute, invFilter.isOrderDescending()));
		}

		params.setResults(tableData);
		return params;
	}

	/**
	 * Converts the 57 data to a list of BeanEntity's.
	 */
	public static List<BeanEntity> convertData(IInvData57 data, String entityType) {
		// The entityType argument is not used; the bean model comes straight from the data object.
		return data.getModel();
	}

	/**
	 * Converts 54 search result data into a List of BeanEntity's.
	 */
	public static List<BeanEntity> convertData(IInvData54 data, String entityType, boolean useSafeNames, Map<String, AttributeInfo> sudoBeanInfoMeta) {
		// A null input yields null, not an empty list.
		if (data==null){
			return null;
		}
		// A new definition manager is created on each call and then used to look up every
		// attribute's definition during conversion.
		IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		return getReturnValues(dsDefMgr, data.getDataValues().getInvDataEntityNPCs().values(), entityType, useSafeNames, sudoBeanInfoMeta);
	}

	public static ReturnParams executeAction(String entityType, List<String> attributeList, List<String> entityIDs) {

		// Both managers come from the factory, and the definition manager is needed only to build
		// the ID filter.
		IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		IDSDataMgr57 dsDataMgr = InvDataUtilFactory57.createInvDataMgr();
		InvFilterNPC invFilter = getFilterFromIDs(dsDefMgr, entityType, entityIDs);
		IInvData57 invData;
		try {
		    // The row limit is fixed at 10000 here and no context is passed.
		    invData = dsDataMgr.getInvData(invFilter, attributeList, 10000,
		            EnumSet.of(InvDataProperty.EXTENDED_INV_OID, InvDataProperty.EXTENDED_UI_REQUEST));
        } catch(Exception e){
			e.printStackTrace();
			return errorResult(e);
		}

		// Unlike the main overload, this path also treats a null invData as no results, and the
		// debug lines record which condition applied.
		if ((invData == null) || (invData.getEntityIds().size() <= 0)) {
	        if(LOG.isDebugEnabled()) LOG.debug("invData == null ? " + (invData == null));
	        if(LOG.isDebugEnabled()) LOG.debug("invData.getEntityIds() == null ? " + (invData == null ? false : invData.getEntityIds() == null));
	        if(LOG.isDebugEnabled()) LOG.debug("invData.getEntityIds().size() <= 0 ? " + (invData == null ? false : invData.getEntityIds() == null ? false : invData.getEntityIds().size() <= 0));
			return paramsNoResults();
		}
		List<BeanEntity> tableData = invData.getModel();
		// Results are always sorted ascending by the first requested attribute. If no attributes
		// are requested, the rows keep model order.
		if (CollectionUtils.isNotEmpty(attributeList)) {
			String sortAttribute = attributeList.get(0);
			Collections.sort(tableData, new BeanEntityComparator(sortAttribute, false));
		}


		if(LOG.isDebugEnabled()) LOG.debug("tableData == null ? " + (tableData == null));

		ReturnParams params = new ReturnParams();
		params.setResults(tableData);

		return params;
	}


	/**
	 * Converts a List of GUIDS into an InvFilterNPC.
	 */
	public static InvFilterNPC getFilterFromIDs(IDSDefinitionMgr57 dsDefMgr, String entityType, List<String> entityIds) {
		InvFilterNPC filterNPC = new InvFilterNPC();

		filterNPC.setEntityType(dsDefMgr.getInvEntityType(entityType));
		InvFilterSetCriteriaNPC criteria = new InvFilterSetCriteriaNPC();
		criteria.setOperator(ComparativeOperator.IN);
		// Matches entities on the OWOID attribute, using the IN operator set just above.
		criteria.setAttribute(dsDefMgr.getInvAttribute("OWOID"));
		// Copying into a HashSet drops duplicate IDs. For example, ["a", "b", "a"] becomes a set
		// of two values.
		criteria.setValueSet(new HashSet<String>(entityIds));

		filterNPC.setFilterCriteria(criteria);
		return filterNPC;
	}

}
