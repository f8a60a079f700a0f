/*
 * Converts between stored equipment group objects and the EquipmentGroupData model in both
 * directions, as Function objects made by the two static factory methods. Reading (transformBean)
 * copies name and OID, picks static or dynamic from the object's class, then fills in member
 * equipment or the filter, plus the category when one is set. Writing (transformData) loads the
 * existing group or makes a new one and applies the model to it. On the way it saves the filter of
 * a dynamic group, and also any category that has no entity ID yet, before the caller commits the
 * group.
 */
package com.obviro.nvs.inventory.equipmentgroup;

import RedCell.Entity;

import com.obviro.common.binder.Factory;
import com.obviro.common.exception.OWException;
import com.obviro.common.exception.OWRemoteException;
import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.inventory.category.ICategoryService;
import com.obviro.nvsi.inventory.category.model.CategoryParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.equipmentgroup.model.DynamicGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupType;
import com.obviro.nvsi.inventory.filter.IFilterService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.inventory.group.Group;
import com.obviro.redcell.inventory.group.HardGroup;
import com.obviro.redcell.inventory.group.SoftGroup54;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.runtime.OWVector;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.filter.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class EquipmentGroupFunctions 
{
	
	/**
	 * Each call returns a new instance, so the IDSIService cached by getService lasts only as long
	 * as that instance.
	 */
	public static EquipmentGroupBeanFunction transformBean()
	{
		return new EquipmentGroupBeanFunction();
	}
	
	public static class EquipmentGroupBeanFunction extends Function<Group, EquipmentGroupData>
	{

		/**
		 * Filled lazily by getService on first use and reused for every later getBeans call on
		 * this instance.
		 */
		private IDSIService service;
		
		public EquipmentGroupBeanFunction() {
			super();
		}

		/**
		 * Any Group that is not a SoftGroup54 is marked STATIC and must be a HardGroup, since the
		 * static branch casts it to one.
		 */
		@Override
		public EquipmentGroupData apply(Group bean) 
		{
			EquipmentGroupData data = new EquipmentGroupData();					
			data.setName(bean.getName());
			
			data.setOid(bean.getHandle().getOID());
			
			data.setType(bean instanceof SoftGroup54 ? EquipmentGroupType.DYNAMIC : EquipmentGroupType.STATIC);
			
			if(data.isStatic())
			{
				data.setStaticData(getStaticData((HardGroup) bean));
			}
			else
			{
				data.setDynamicData(getDynamicData((SoftGroup54) bean));
			}
			
			// A blank category OID leaves the model's category unset rather than asking the
			// category service.
			if(StringUtils.isNotBlank(bean.getCategoryOid()))
			{
				data.setCategory(getCategory(bean.getCategoryOid()));
			}
			
			return data;
		}

		/**
		 * Returns null when the category service reports failure, so apply then stores no
		 * category.
		 */
		private BeanEntity getCategory(String categoryOid) 
		{
			ICategoryService service = FactoryBindingUtil.createBindingOrGet(ICategoryService.class);
			
			CategoryParams result = service.getCategory(categoryOid);
			
			if(result.isSuccess())
			{
				return result.getCategory();
			}
			
			return null;
		}


		/**
		 * The filter OID is copied even if the filter service finds no filter for it, leaving only
		 * the filter itself unset.
		 */
		private DynamicGroupData getDynamicData(SoftGroup54 bean) 
		{
			DynamicGroupData data = new DynamicGroupData();
			
			String filterOid = bean.getFilterOID();
			
			data.setFilterOid(filterOid);
			
			Filter filter = FactoryBindingUtil.createBindingOrGet(IFilterService.class).getFilterByOid(filterOid);
			
			if(filter != null)
			{
				data.setFilter(filter);
			}
			
			return data;
		}


		/**
		 * Always returns a list, empty when the group has no entities or the DSI lookup fails, so
		 * callers never see null.
		 */
		private List<BeanEntity> getStaticData(HardGroup bean) 
		{
			OWVector<Entity> entities = bean.getEntities();
			
			List<BeanEntity> data = new ArrayList<BeanEntity>();
			
			if(CollectionUtils.isNotEmpty(entities))
			{
				List<String> oids = getEntityOIDs(entities);
				
				List<BeanEntity> beans = getBeans(oids);
				
				if(CollectionUtils.isNotEmpty(beans))
				{
					data.addAll(beans);
				}
			}
			
			return data;
		}

		private IDSIService getService() 
		{
			if(service == null)
			{
				service = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
			}
			
			return service;
		}

		/**
		 * Asks the DSI service for the EquipmentManager entities with these OIDs, fetching only
		 * the four listed attributes; a failed call yields an empty list instead of an error.
		 */
		@SuppressWarnings("unchecked")
		private List<BeanEntity> getBeans(List<String> oids) 
		{
			List<BeanEntity> result = new ArrayList<BeanEntity>();
			
			List<String> attributes = new ArrayList<String>();
			
			attributes.add("RedCell.Config.EquipmentManager_Name");
			attributes.add("RedCell.Config.EquipmentManager_IPAddress");
			attributes.add("RedCell.Config.EquipmentManager_CommonType");
			attributes.add("RedCell.Config.EquipmentManager_Vendor");
			
			ReturnParams dsiBeans = getService().getEntitiesByID("EquipmentManager", attributes, oids);
			
			if(dsiBeans.isSuccess())
			{
				result.addAll((Collection<? extends BeanEntity>) dsiBeans.getResults());
			}
			
			return result;
		}

		private List<String> getEntityOIDs(OWVector<Entity> from) 
		{
			
			List<String> result = new ArrayList<String>();
			
			if(CollectionUtils.isNotEmpty(from))
			{
				for(Entity bean : from)
				{
					result.add(bean.getHandle().getOID());
				}
			}
			
			return result;
		}
		
		
		
	}

	/**
	 * The BOM client is kept by the returned function and used both to load an existing group and
	 * to resolve static member OIDs.
	 */
	public static EquipmentGroupDataFunction transformData(IOWBOMClient bom)
	{
		return new EquipmentGroupDataFunction(bom);
	}

	
	
	public static class EquipmentGroupDataFunction extends Function<EquipmentGroupData, Group>
	{
		private IOWBOMClient bom;
		
		
		public EquipmentGroupDataFunction(IOWBOMClient bom) 
		{
			super();
			this.bom = bom;
		}

		@Override
		public Group apply(EquipmentGroupData data) 
		{
			Group bean = null;
			
			// New models always get a fresh object whose class follows the model type: SoftGroup54
			// for DYNAMIC, HardGroup for anything else.
			if(data.isNew())
			{
				if(data.getType().equals(EquipmentGroupType.DYNAMIC))
				{
					bean = new SoftGroup54();
				}
				else
				{
					bean = new HardGroup();
				}
			}
			else
			{
				
				// If loading the existing group returns null, a fresh object of the requested type
				// is used instead. If loading throws, the error is passed on to the caller.
				try
				{
					bean = (Group) BOMUtil.result(bom, data.getOid());
				}
				catch (Exception e)
				{
					throw new IllegalStateException("Unable to load equipment group " + data.getOid(), e);
				}
				finally
				{
					if(bean == null)
					{
						if(data.getType().equals(EquipmentGroupType.DYNAMIC))
						{
							bean = new SoftGroup54();
						}
						else
						{
							bean = new HardGroup();
						}
					}
				}
					
			}
				
			bean.setName(data.getName());
			
			// The static member list is rebuilt from the model's entity IDs each time, replacing
			// whatever entities the group held before.
			if(data.isStatic())
			{
				
				((HardGroup) bean).setEntities(getStaticBeanEntityList(getOids(data.getStaticData())));
			}
			else
			{
				// need to create the filter
				Filter filter = data.getDynamicData().getFilter();
				
				// The filter is saved here, before the group is committed, so a later failure to
				// save the category or commit the group leaves the filter already stored.
				filter.setEntityType("EquipmentManager");
				
				// Existing groups keep their filter OID so the saved filter carries the same
				// identity; new groups take the OID from invFilter after saving, below.
				if(!data.isNew())
				{
					filter.setFilterOID(data.getDynamicData().getFilterOid());
				}
				
				filter.setName("Resource Group Filter:" + data.getName());
				filter.setDefaultFilter(false);
				filter.setDescription("Filter used in a dynamic resource group");
				
				InvFilterNPC invFilter = FilterCriteriaAdapter.transform(filter);
				
				IInvFilterMgr51 filterMgr = Factory.getInstance(IInvFilterMgr51.class);
				
				try
				{
					filterMgr.saveFilter(invFilter);
				}
				catch (OWException e) 
				{
					throw new IllegalStateException("Filter could not be saved", e);
				}
				catch (OWRemoteException e) 
				{
					throw new IllegalStateException("Filter could not be saved", e);
				}
				
				if(data.isNew())
				{
					((SoftGroup54)bean).setFilterOID(invFilter.getFilterOID());
				}
				
			}
			
			// A category counts only when it has a non-empty Name. If it also lacks an entity ID
			// it is saved first, and the caller's model is updated to hold the saved category.
			if(hasCategory(data.getCategory()))
			{
				if(isCategoryNotSaved(data.getCategory()))
				{
					BeanEntity savedCategory = saveCategory(data.getCategory());
					
					if(savedCategory == null)
					{
						throw new IllegalStateException("Category could not be saved");
					}
					
					data.setCategory(savedCategory);
				}
				
				bean.setCategoryOid(data.getCategory().getEntityID());
			}
			else
			{
				// No usable category clears any category OID the loaded group already had.
				bean.setCategoryOid(null);
			}
			
			return bean;
		}

		
		private boolean isCategoryNotSaved(BeanEntity category) 
		{
			return category != null && StringUtils.isEmpty(category.getEntityID());
		}

		private boolean hasCategory(BeanEntity category) 
		{
			return category != null && StringUtils.isNotEmpty(category.getValue("Name"));
		}

		/**
		 * A BOM failure is printed and leaves the list empty, so the group is then stored with no
		 * entities.
		 */
		private OWVector<Entity> getStaticBeanEntityList(Collection<OWOID> entityOids) 
		{
			
			OWVector<Entity> result = new OWVector<Entity>(Entity.class);
			
			if(CollectionUtils.isNotEmpty(entityOids))
			{
				try
				{
					List<Entity> beans = BOMUtil.results(bom, entityOids);
					
					if(CollectionUtils.isNotEmpty(beans))
					{
						result.addAll(beans);
					}
				}
				catch (OWBOMAPIException e)
				{
					e.printStackTrace();
				}
			}
			
			return result;
		}

		/**
		 * Wraps each entity ID in an OWOID; null or empty input gives an empty collection.
		 */
		private Collection<OWOID> getOids(List<BeanEntity> staticData) 
		{
			List<OWOID> result = new ArrayList<OWOID>();
			
			if(CollectionUtils.isNotEmpty(staticData))
			{
				for(BeanEntity data : staticData)
				{
					result.add(new OWOID(data.getEntityID()));
				}
			}
			
			return result;
		}

		/**
		 * Returns null on failure, which apply turns into an IllegalStateException.
		 */
		private BeanEntity saveCategory(BeanEntity category) 
		{
			ICategoryService service = FactoryBindingUtil.createBindingOrGet(ICategoryService.class);
			
			CategoryParams result = service.saveCategory(category);
			
			if(result.isSuccess())
			{
				return result.getCategory();
			}
			
			return null;
		}
		
		
	}


}
