/*
 * Supplies the default editing behaviour for inventory objects: which attributes are editable, how
 * a new object is created and seeded from init values, how an existing one is loaded, and which
 * layout to show. Attribute lists come from different sources depending on whether the object's
 * descriptor can provide data. Layouts are taken from the object itself when it is a layout
 * provider or a simple discrete object. Copying and post-save do nothing here, and subclasses
 * override the parts they need, using msg to look up titles by category and number.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Functions;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.function.AttributeInfoFunction;
import com.obviro.nvs.inventory.dsi.DSIDefinitionUtil;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.IInvObjectDescriptor;
import com.obviro.nvs.inventory.dsi.internal.ObjectRepo;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.inventory.equipment.configure.SimpleDiscreteObject;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvObjectLayoutProvider;
import com.obviro.redcell.rci.inventory.base.IInvTrustedSource;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.equipment.configure.ISimpleDiscreteObject;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.layout.ILayout;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Default layout editor to apply to objects if not otherwise configured.
 *
 */
public class DefaultBeanObjectHandler implements IBeanObjectHandler, IInvTrustedSource {

	/**
	 * The message categories used by the handlers below all start with this prefix.
	 */
	public static final String BASE_MSG_CAT = "dsi.edit.handle";

	private static final Logger LOG = Logger.getLogger(DefaultBeanObjectHandler.class);

	/**
	 * Static utility method to compile a list of custom (user defined) attributes to add to the applied list
	 * of attributes to include. The new list will only be created if custom attributes exist.
	 *
	 * @param entityType type of entity
	 * @param appendList optional append list to include in an initial list
	 * @return created list of attributes or <code>null</code> if no applicable attributes found
	 */
	public static List<String> getCustomAttributes(String entityType, List<String> appendList) {
		// Stays null until the first _Custom attribute is found, so the method returns null, not
		// the append list, when there are none. Example: attributes Name and Size_Custom with
		// append list [A] give [A, Size_Custom], while a definition with no _Custom attribute
		// gives null even though A was given.
		List<String> custom = null;
		BeanInfo beanInfo = DSIDefinitionUtil.getDefinition(entityType);

		if (beanInfo != null) {
			for (String attributeName : beanInfo.getAttributes().keySet()) {
				// Matches _Custom anywhere in the name, not only as a suffix.
				if (attributeName.indexOf("_Custom") > -1) {
					if (custom == null) {
						// Starts from a new list holding the append entries, so the caller's list
						// is not changed by the additions.
						custom = appendList != null ? Lists.newArrayList(appendList) : new ArrayList<String>();
					}

					custom.add(attributeName);
				}
			}
		}

		return custom;
	}

	@Override
	public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
		IInvObjectDescriptor descriptor = ObjectRepo.descriptor(invObject);

		// Descriptors that can provide data are asked directly; otherwise the attribute names come
		// from the DSI service's entity attributes for the object's type.
		if (descriptor.canProvideData()) {
			// User data objects take their attributes from the definition manager.
			if (invObject instanceof InvUserDataObject) {
				IDSDefinitionMgr57 invDefMgr = Factory.getInstance(IDSDefinitionMgr57.class);
				Collection<InvAttributeNPC> attribList = invDefMgr.getInvAttributes(invObject.getEntityType());

				// An empty or null attribute collection falls through to the descriptor-based
				// sources below.
				if (CollectionUtils.isNotEmpty(attribList)) {
					return Functions.foreach(attribList, INVATTRIB_TO_NAME);
				}
			}

			if (descriptor.hasGeneralAttributesAccessor()) {
				return descriptor.getGeneralAttributes(invObject);
			}

			// Last fallback: every attribute the descriptor can read, in the key order of the
			// returned map.
			return Lists.newArrayList(descriptor.readAllAttributes(invObject).keySet());
		} else {
			IDSIService dsiService = Factory.getInstance(IDSIService.class);

			return AttributeInfoFunction.get().each(dsiService.getEntityAttributes(invObject.getEntityType()));
		}
	}

	@Override
	public List<String> getContainmentEditAttributes(IInvObject54 invObject, String containmentName) {
		return null;
	}

	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 mgr, String entityType, P params)
			throws InvException {
		// With init values the object is created, the named attributes are read, matching ones are
		// set, and all read attributes are stored back in one call.
		if (params != null && params.hasInitValues()) {
			IInvObject54 obj = mgr.createInvObject(entityType);
			Map<String, OWBCDTAttribute> attrs = obj.readAttributes(Lists.newArrayList(params.getInitValues().keySet()));

			for (String attrName : params.getInitValues().keySet()) {
				// Init keys the object does not return are skipped without error; for example,
				// init values Name and Bogus set only Name if Bogus is not read back.
				if (attrs.containsKey(attrName)) {
					attrs.get(attrName).setValue(params.getInitValues().get(attrName));
				}
			}

			obj.storeAttributes(Lists.newArrayList(attrs.values()));

			return obj;
		} else {
			IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();

			// Without init values the entity type must have an InvObject class name configured; if
			// it has none, a warning is logged and null is returned instead of creating an object.
			if (dsDefMgr.getInvEntityType(entityType).getInvObjectClassName() == null) {
				LOG.warn("Missing InvObject class for " + entityType);

				return null;
			} else {
				return mgr.createInvObject(entityType);
			}
		}
	}

	@Override
	public IInvObject54 editEntity(IDSObjectMgr57 mgr, String entityType, String oid) throws InvException {
		return mgr.getInvObject(entityType, oid);
	}

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		// Layout providers are checked first, so an object that is both a provider and a simple
		// discrete object uses the provider layout; any other object gets null.
		if (isLayoutProvider(invObject)) {
			return layoutProvider(invObject).getLayout();
		} else if (isDiscrete(invObject)) {
			return discrete(invObject).getLayout();
		}
		return null;
	}

	@Override
	public void postSave(BeanObject bo, IInvObject54 invObj, DSIWriteService service) throws Exception {
	}

	@Override
	public boolean isCopySupported(String entityType) {
		return false;
	}

	@Override
	public IInvObject54 copyEntity(IDSObjectMgr57 mgr, String entityType, String oid) throws Exception {
		return null;
	}

	private SimpleDiscreteObject discrete(IInvObject54 invObject) {
		// Only called after isDiscrete has returned true.
		return (SimpleDiscreteObject) invObject;
	}

	private boolean isDiscrete(IInvObject54 invObject) {
		return invObject != null && (invObject instanceof ISimpleDiscreteObject);
	}

	protected IInvObjectLayoutProvider layoutProvider(IInvObject54 invObject) {
		return (IInvObjectLayoutProvider) invObject;
	}

	protected boolean isLayoutProvider(IInvObject54 invObject) {
		return invObject != null && (invObject instanceof IInvObjectLayoutProvider);
	}

	/**
	 * Looks up message text by category and number through NVUtil; subclasses use it for section
	 * and tab titles.
	 */
	protected String msg(String msgCat, long msgNum) {
		return NVUtil.msg(msgCat, msgNum);
	}
}
