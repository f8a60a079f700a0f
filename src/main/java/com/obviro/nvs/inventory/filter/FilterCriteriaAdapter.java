/*
 * Converts a transport Filter and its tree of criteria into the inventory NPC filter objects that
 * the inventory layer stores. transform(Filter) copies the flat fields and then converts the
 * criteria against the filter's converted entity type. The generic transform(entityType,
 * FilterCriteriaBase) dispatches on the exact runtime class to one overload per criteria kind, and
 * the group overload recurses back through it for each child. Attribute names become attribute
 * definitions via DSIUtil, and operators are mapped by the two small overloads near the end.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.inventory.dsi.DSIUtil;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory56;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterDateRelativeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterHierarchicalCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterInvGroupCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterRangeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterConcatOperator;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterCriteriaHeirarchical;
import com.obviro.transport.filter.FilterDateRelativeCriteria;
import com.obviro.transport.filter.FilterMembershipCriteria;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterRangeCriteria;
import com.obviro.transport.filter.FilterReferenceCriteria;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class FilterCriteriaAdapter 
{
  private static Logger LOG = Logger.getLogger(FilterCriteriaAdapter.class);
  
  public static InvFilterNPC transform(Filter filter)
  {
    InvFilterNPC filterNPC = new InvFilterNPC();
    filterNPC.setDefault(filter.isDefaultFilter());
    filterNPC.setDescription(filter.getDescription());
    filterNPC.setEntityType(DSIUtil.getEntityType(filter.getEntityType()));
    // The entity type is set first and read back here, so the criteria attributes are resolved
    // against the converted type; this call must stay after setEntityType.
    filterNPC.setFilterCriteria(transform((InvEntityTypeNPC)filterNPC.getEntityType(), 
        (FilterCriteriaBase)filter.getFilterCriteria()));
    filterNPC.setFilterKey(filter.getFilterKey());
    filterNPC.setFilterOID(filter.getFilterOID());
    filterNPC.setName(filter.getName());
    filterNPC.setOrderBy(filter.getOrderBy());
    filterNPC.setOrderByProperties(filter.getOrderByProperties());
    filterNPC.setOrderDescending(filter.isOrderDescending());
    filterNPC.setProperties(filter.getProperties());
    // The filter's owner is stored as the NPC user name.
    filterNPC.setUserName(filter.getOwner());
    // Shared is written only when the filter carries a Shared key (a new filter starts with false).
    if (filterNPC.getProperty("Shared") != null) {
      filterNPC.setProperty("Shared", (Object)Boolean.valueOf(filter.isSharedFilter()));
    }
    return filterNPC;
  }
  
  /**
   * Dispatch uses exact class equality, not instanceof, so a subclass of any listed criteria type,
   * or an unlisted type, yields null, and so does null input; the group overload then drops such
   * children.
   */
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterCriteriaBase input)
  {
    if (input == null) {
      return null;
    }
    if (input.getClass().equals(FilterCriteriaGroup.class)) {
      return (T)transform(entityType, (FilterCriteriaGroup)input);
    }
    if (input.getClass().equals(FilterValueCriteria.class)) {
      return (T)transform(entityType, (FilterValueCriteria)input);
    }
    if (input.getClass().equals(FilterDateRelativeCriteria.class)) {
      return (T)transform(entityType, (FilterDateRelativeCriteria)input);
    }
    if (input.getClass().equals(FilterRangeCriteria.class)) {
      return (T)transform(entityType, (FilterRangeCriteria)input);
    }
    if (input.getClass().equals(FilterReferenceCriteria.class)) {
      return (T)transform(entityType, (FilterReferenceCriteria)input);
    }
    if (input.getClass().equals(FilterSetCriteria.class)) {
      return (T)transform(entityType, (FilterSetCriteria)input);
    }
    if (input.getClass().equals(FilterCriteriaHeirarchical.class)) {
      return (T)transform(entityType, (FilterCriteriaHeirarchical)input);
    }
    if (input.getClass().equals(FilterMembershipCriteria.class)) {
      return (T)transform(entityType, (FilterMembershipCriteria)input);
    }
    return null;
  }
  
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterRangeCriteria input)
  {
    InvFilterRangeCriteriaNPC rangeNPC = new InvFilterRangeCriteriaNPC();
    // Only the attribute name is taken from the input, the definition comes from DSIUtil for the
    // given entity type, and the low and high bounds are copied unchanged.
    rangeNPC.setAttribute(DSIUtil.getAttribute(entityType, input.getAttribute().getAttrName()));
    rangeNPC.setHighValue(input.getHighValue());
    rangeNPC.setLowValue(input.getLowValue());
    rangeNPC.setProperties(input.getProperties());
    return (T)rangeNPC;
  }
  
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterDateRelativeCriteria input)
  {
    InvFilterDateRelativeCriteriaNPC dateRelNPC = new InvFilterDateRelativeCriteriaNPC();
    dateRelNPC.setAttribute(DSIUtil.getAttribute(entityType, input.getAttribute().getAttrName()));
    dateRelNPC.setOperator(transform(input.getOperator()));
    dateRelNPC.setTimeSpan(input.getTimeSpan());
    dateRelNPC.setTimeUnits(input.getTimeUnits());
    dateRelNPC.setProperties(input.getProperties());
    return (T)dateRelNPC;
  }
  
  /**
   * Builds a group with the mapped AND/OR operator and converts each child through the dispatching
   * overload, which lets groups nest to any depth.
   */
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterCriteriaGroup input)
  {
    InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
    group.setConcatenationOperator(transform(input.getOperator()));
    // With a null child list the group gets no criteria list set at all, while an empty input list
    // gives an empty one.
    if (input.getCriteriaList() != null)
    {
      List<InvFilterCriteriaBaseNPC> filters = new ArrayList();
      for (FilterCriteriaBase c : input.getCriteriaList())
      {
        InvFilterCriteriaBaseNPC tmp = transform(entityType, c);
        // Children that convert to null, such as unsupported criteria classes, are skipped rather
        // than stored, so the group may hold fewer entries than the input.
        if (tmp != null) {
          filters.add(tmp);
        }
      }
      group.setCriteria(filters);
    }
    return (T)group;
  }
  
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterValueCriteria input)
  {
    InvFilterCriteriaNPC filterCriteria = new InvFilterCriteriaNPC();
    InvAttributeNPC attrNPC = DSIUtil.getAttribute(entityType, input.getAttribute().getAttrName());
    filterCriteria.setAttribute(attrNPC);
    filterCriteria.setOperator(transform(input.getOperator()));
    // For coded-value attributes a string value is parsed to an Integer, so "3" becomes 3. A
    // non-numeric string, or a value that is not a String, throws, and the catch keeps the raw
    // value instead.
    if (attrNPC.getDataType() == DataType.CODED_VALUE.value().intValue()) {
      try
      {
        filterCriteria.setValue(Integer.valueOf((String)input.getValue()));
      }
      catch (Exception e)
      {
        filterCriteria.setValue(input.getValue());
      }
    } else {
      filterCriteria.setValue(input.getValue());
    }
    filterCriteria.setProperties(input.getProperties());
    return (T)filterCriteria;
  }
  
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterReferenceCriteria input)
  {
    IInventoryUtil56 invUtil = InvDataUtilFactory56.createInventoryUtil();
    InvFilterReferenceCriteriaNPC _criteriaNPC = null;
    
    String invEntity = entityType.getInvEntityType();
    // Notification and syslog entity types get a reference criteria built locally from the raw
    // attribute name; every other type goes through the inventory utility with the name resolved
    // through DSIUtil.
    if ((invEntity != null) && (
    
      (invEntity.equals("NOTIFICATION_ENTITY_TYPE")) || (invEntity.equals("SYSLOG_ENTITY_TYPE")))) {
      _criteriaNPC = createNotificationReferenceFilterCriteria(input.getAttribute().getAttrName(), 
        transform(input.getOperator()), input.getValues());
    } else {
      _criteriaNPC = (InvFilterReferenceCriteriaNPC)invUtil.createReferenceFilterCriteria(
      DSIUtil.getAttribute(entityType, input.getAttribute().getAttrName()).getAttrName(), 
        transform(input.getOperator()), input.getValues());
    }
    _criteriaNPC.setProperties(input.getProperties());
    return (T)_criteriaNPC;
  }
  
  /**
   * The entity type argument is not used here: the attribute is always the membership attribute
   * definition from IDSDefinitionMgr57, and the input values are copied into an OWSet of group
   * OIDs.
   */
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterMembershipCriteria input)
  {
    InvFilterInvGroupCriteriaNPC _criteriaNPC = new InvFilterInvGroupCriteriaNPC();
    _criteriaNPC.setOperator(transform(input.getOperator()));
    OWSet<String> set = new OWSet(String.class);
    set.addAll(input.getValues());
    _criteriaNPC.setGroupOIDs(set);
    IDSDefinitionMgr57 defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
    _criteriaNPC.setAttribute(defMgr.getMembershipAttributeDef());
    return (T)_criteriaNPC;
  }
  
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterSetCriteria input)
  {
    IInventoryUtil56 invUtil = InvDataUtilFactory56.createInventoryUtil();
    
    InvFilterSetCriteriaNPC _criteriaNPC = invUtil.createSetFilterCriteria(input.getAttribute().getAttrName(), 
      transform(input.getOperator()), input.getValues());
    // When the utility returns set criteria without an attribute, the attribute is resolved
    // through DSIUtil against the entity type as a fallback.
    if (_criteriaNPC.getAttribute() == null)
    {
      InvAttributeNPC attrNPC = DSIUtil.getAttribute(entityType, input.getAttribute().getAttrName());
      _criteriaNPC.setAttribute(attrNPC);
    }
    return (T)_criteriaNPC;
  }
  
  /**
   * Wraps a single hierarchical criteria in a new AND group and returns the group. The inventory
   * type is looked up from the input's own entity type, not from the entity type argument.
   */
  public static <T extends InvFilterCriteriaBaseNPC> T transform(InvEntityTypeNPC entityType, FilterCriteriaHeirarchical input)
  {
    IInventoryUtil56 _invUtil = 
      Factory.getInstance(IInventoryUtil56.class);
    InvFilterCriteriaGroupNPC _filterGroup = 
      _invUtil.createGroupFilterCriteria(ConcatOperator.AND);
    List<InvFilterCriteriaBaseNPC> _criteriaList = 
      new ArrayList();
    _filterGroup.setCriteria(_criteriaList);
    
    IDSDefinitionMgr57 _invDefMgr = Factory.getInstance(IDSDefinitionMgr57.class);
    InvEntityTypeNPC _entity = _invDefMgr.getInvEntityType(input.getEntityType());
    InvFilterNPC _filter = new InvFilterNPC();
    _filter.setEntityType(_entity);
    _filter.setFilterCriteria(_filterGroup);
    
    InvFilterHierarchicalCriteriaNPC _invHFilterNPC = new InvFilterHierarchicalCriteriaNPC();
    // The hierarchical criteria carries the input entity ids and the ancestors flag, copied
    // directly from the input.
    _invHFilterNPC.setEntityIds(input.getValues());
    _invHFilterNPC.setAncestors(input.isAncestors());
    _invHFilterNPC.setInventoryType(_entity);
    _criteriaList.add(_invHFilterNPC);
    return (T)_filterGroup;
  }
  
  public static ConcatOperator transform(FilterConcatOperator input)
  {
    // Only OR maps to OR; every other value, including null, maps to AND.
    return input == FilterConcatOperator.OR ? ConcatOperator.OR : ConcatOperator.AND;
  }
  
  public static ComparativeOperator transform(FilterOperator input)
  {
    // Operators are matched by name, so the transport and inventory operator sets are linked only
    // through their name strings.
    return ComparativeOperator.getOperator(input.getName());
  }
  
  /**
   * Builds the reference criteria by hand for notification and syslog filters, choosing the
   * attribute's manager name from the attribute name.
   */
  private static InvFilterReferenceCriteriaNPC createNotificationReferenceFilterCriteria(String attributeName, ComparativeOperator pOper, Set<String> values)
  {
    InvFilterReferenceCriteriaNPC retVal = new InvFilterReferenceCriteriaNPC();
    
    InvAttributeNPC attrNPC = new InvAttributeNPC();
    
    attrNPC.setAttrName(attributeName);
    // Data type 6 is the code that InvFilterHelper labels Object ID, which matches the OID values
    // stored below.
    attrNPC.setDataType(6);
    if (attributeName.equals("NotificationOID"))
    {
      attrNPC.setMgrName("EventDefinition");
    }
    else if (attributeName.equals("EntityOID"))
    {
      attrNPC.setMgrName("Equipment");
    }
    else if (attributeName.equals("EquipMgrOID"))
    {
      attrNPC.setMgrName("EquipmentManager");
    }
    else
    {
      // An unknown attribute name is only logged, and the criteria is still built without
      // setMgrName being called.
      LOG.warn("Unexpected attribute name in reference criteria: " + attributeName);
    }
    attrNPC.setOwner("RC");
    
    retVal.setAttribute(attrNPC);
    
    retVal.setOperator(pOper);
    
    OWSet<String> oidSet = new OWSet(String.class);
    oidSet.addAll(values);
    retVal.setOIDs(oidSet);
    
    return retVal;
  }
}
