/*
 * Builds the shared edit layout for equipment objects and leaves the entity type, the general
 * attributes and the bottom tab set to subclasses. getLayout puts the general attributes in a top
 * section, then extends the subclass's tab set in a fixed order. For components, tabs taken from
 * the reference object come first, then one tab of custom attributes, and then
 * bypass-validation-on-change is turned on. Reference tabs come from the reference object's own
 * layout or, failing that, from the reference type's custom attributes, ordered by Order values
 * read through the BOM client.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.AlphaComparator;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.inventory.base.RCAttribsCfg;
import com.obviro.redcell.inventory.equipment.ComponentObject;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.ILayoutContainer;
import com.obviro.transport.layout.ILayoutTab;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutColGroup;
import com.obviro.transport.layout.LayoutFacade;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public abstract class BaseEquipmentObjectHandler extends
		DefaultBeanObjectHandler {
	/**
	 * Logger named after the concrete subclass, used for warnings from the BOM lookup.
	 */
	private final Logger LOG = Logger.getLogger(getClass());

	protected abstract LayoutTabSet getBottomSettingTabs();

	protected abstract String getEntityType();

	protected abstract List<String> generalAttributes();

	protected static final String COMMON_MSG_CAT = "dsi.edit.handle.eq";

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject,
			P options) {
		Layout l = new Layout();
		l.addContainer(LayoutSection.create(msg(COMMON_MSG_CAT, 1),
				generalAttributes()));
		// The tab set is changed below, so subclasses need to return a new one on each call, as
		// CardBeanObjectHandler does.
		LayoutTabSet ts = getBottomSettingTabs();
		// Only components get reference tabs, and these are added ahead of the custom attributes
		// tab.
		if (invObject instanceof ComponentObject) {
			addReferenceComponentToTabSet(ts, (ComponentObject) invObject);
		}
		addCustomAttributes(ts);
		ts.setBypassValidationOnChange(true);
		l.addContainer(ts);
		return l;
	}

	protected void addCustomAttributes(LayoutTabSet ts) {
		List<String> custom = getCustomAttributes(getEntityType(),new ArrayList<String>());
		IDSIManager dsi = Factory.getInstance(IDSIManager.class);
		Collection<InvAttributeNPC> tmp = dsi
				.getCustomInvAttributes(getEntityType());
		if (CollectionUtils.isNotEmpty(tmp)
				|| CollectionUtils.isNotEmpty(custom)) {
			// Names from getCustomAttributes that resolve to no InvAttributeNPC are dropped, and
			// the merged list is rebuilt in name order.
			List<InvAttributeNPC> attrs = Lists.newArrayList();
			if (tmp != null) {
				attrs.addAll(tmp);
			}
			if (custom != null) {
				for (String ca : custom) {
					InvAttributeNPC a = dsi.getInvAttribute(ca);
					if (a != null) {
						attrs.add(a);
					}
				}
				// Clearing lets the same list be refilled with the merged, sorted names.
				custom.clear();
			}

			Collections.sort(attrs, InvAttributeNPCComparator.INSTANCE);
			for (InvAttributeNPC a : attrs) {
				// custom is null here only when getCustomAttributes returned null but the DSI
				// manager had attributes.
				if (custom == null) {
					custom = Lists.newArrayList();
				}
				custom.add(a.getAttrName());
			}
		}

		// No tab is added when neither source yields a name.
		if (CollectionUtils.isNotEmpty(custom)) {
			ts.add(LayoutTab.create(OWMSGQuery.fetchMessage(COMMON_MSG_CAT, 3),
					custom));
		}
	}

	protected void addReferenceComponentToTabSet(LayoutTabSet ts,
			ComponentObject co) {
		// Only the first container of a recognised kind is copied, and then the method returns;
		// containers of other kinds are passed over.
		ILayout refLayout = co.getReferenceObjectLayout();
		if (refLayout != null) {
			for (ILayoutContainer layout : refLayout.getContainers()) {
				if (layout instanceof LayoutTabSet) {
					LayoutTabSet l = (LayoutTabSet) layout;
					for (ILayoutTab t : l.getTabs()) {
						ts.add(t);
					}
					return;
				} else if (layout instanceof LayoutTab) {
					ts.add((LayoutTab) layout);
					return;
				} else if (layout instanceof LayoutSection) {
					ts.add(LayoutTab.create(
							((LayoutSection) layout).getTitle(),
							((LayoutSection) layout).getAttributes()));
					return;
				} else if (layout instanceof LayoutColGroup) {
					LayoutColGroup grp = (LayoutColGroup) layout;
					// A column group is flattened into one tab, titled by message 1 of the
					// component's common-type category.
					ts.add(LayoutFacade.convertToTab(grp, OWMSGQuery
							.fetchMessage("common.equipment.types."
									+ co.getCommonType(), 1)));
					return;
				}
			}
		}
		// Reached when there is no reference layout, or when none of its containers matched.
		if (co.getReferenceEntityType() != null) {

			IDSIManager mgr = Factory
					.getInstance(IDSIManager.class);
			String referenceType = co.getReferenceEntityType();
			Collection<InvAttributeNPC> attrs = mgr
					.getCustomInvAttributes(referenceType);
			if (CollectionUtils.isNotEmpty(attrs)) {
				List<String> layoutAttrs = Lists.newArrayList();
				for (InvAttributeNPC a : attrs) {
					// Only attributes with a null manager name are shown.
					if (a.getMgrName() == null) {
						layoutAttrs.add(a.getAttrName());
					}
				}

				if (!layoutAttrs.isEmpty()) {
					sortLayoutAttributes(referenceType, layoutAttrs);
					if (layoutAttrs.size() > 2) { // split into two columns
						// Indices up to and including split go to column 0 and the rest to column
						// 1, so the left column is larger: 5 names give split 2 and columns of 3
						// and 2; 3 names give split 1 and columns of 2 and 1.
						int split = layoutAttrs.size() / 2;
						Map<Integer, List<String>> colMap = Maps.newHashMap();
						for (int i = 0; i < layoutAttrs.size(); i++) {
							Integer key = i > split ? 1 : 0;
							if (!colMap.containsKey(key)) {
								colMap.put(key, Lists.<String> newArrayList());
							}
							colMap.get(key).add(layoutAttrs.get(i));
						}

						LayoutTab lt = LayoutTab.create(OWMSGQuery
								.fetchMessage("common.equipment.types."
										+ co.getCommonType(), 1), colMap);
						ts.add(lt);
					} else {
						// One or two names stay in a single-column tab.
						ts.add(LayoutTab.create(OWMSGQuery.fetchMessage(
								"common.equipment.types."
										+ co.getCommonType(), 1), layoutAttrs));
					}
				}
			}
		}
	}
	
	/**
	 * Reorders the list in place by the Order values configured in RCAttribsCfg for the reference
	 * type; the query returns parallel AttribName and Order lists, which are zipped by index into
	 * a name-to-order map.
	 */
	void sortLayoutAttributes(String referenceType, List<String> attributes) {
		try {
			IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
			BOMUtil.AttributeValueBuilder avb = (BOMUtil.AttributeValueBuilder) BOMUtil.select("AttribName", "Order").from(RCAttribsCfg.class).where("InvType");
			avb.eq(referenceType);
			Map<String, List<Object>> results = avb.results(bom);
			if (!results.isEmpty()) {
				Map<String, Integer> orderMap = Maps.newHashMap();
				List<Object> nameList = results.get("AttribName");
				List<Object> orderList = results.get("Order");
				for (int i = 0; i < nameList.size(); i++) {
					orderMap.put((String)nameList.get(i), (Integer)orderList.get(i));
				}
				// Collections.sort is stable, so names without a configured order keep their
				// incoming order.
				Collections.sort(attributes, new CustomAttrComparator(orderMap));
			}
		} catch (OWBOMAPIException e) {
			// A BOM failure is only logged, and the list keeps its current order.
			LOG.warn(e,e);
		}
	}

	private static class InvAttributeNPCComparator extends
			AlphaComparator<InvAttributeNPC> {
		/**
		 * Shared stateless instance that orders attributes by getName through AlphaComparator.
		 */
		static final InvAttributeNPCComparator INSTANCE = new InvAttributeNPCComparator();

		@Override
		protected String getValue(InvAttributeNPC obj) {
			return obj.getName();
		}
	}
	
	private static class CustomAttrComparator implements Comparator<String> {
		Map<String, Integer> orderMap;
		
		CustomAttrComparator(Map<String, Integer> orderMap) {
			this.orderMap = orderMap;
		}
		@Override
		public int compare(String attr1, String attr2) {
			boolean has1 = orderMap.containsKey(attr1);
			boolean has2 = orderMap.containsKey(attr2);
			if (has1 && has2) {
				return orderMap.get(attr1).compareTo(orderMap.get(attr2));
			}
			if (has1 != has2) {
				return has1 ? -1 : 1;
			}
			// attributes without a configured order are treated as equal and follow the ordered ones
			return 0;
		}
	};
}
