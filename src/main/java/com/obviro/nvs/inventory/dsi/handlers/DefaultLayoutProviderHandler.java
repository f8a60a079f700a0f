/*
 * Derives the general edit attributes from the object's own layout by walking its containers. When
 * there is no layout, it falls back to the viewable attributes of the definition for the entity
 * type each subclass names, such as Contact. Here only objects implementing the layout-provider
 * interface yield a layout, so any other object takes the definition path.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvs.inventory.dsi.DSIDefinitionUtil;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.ILayoutContainer;
import com.obviro.transport.layout.ILayoutTab;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTabSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Default handler for objects that provide their own layout. The general edit attributes are taken from
 * that layout.
 */
public abstract class DefaultLayoutProviderHandler extends DefaultBeanObjectHandler {

	public abstract String getEntityType();

	@Override
	public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
		/*
		 * Pull the general attributes from the layout, falling back to the viewable attributes of the definition.
		 */
		List<String> attributes = new ArrayList<String>();
		// getLayout can be overridden, so a subclass layout is walked here too; attributes
		// repeated across containers are kept as duplicates.
		ILayout layout = getLayout(invObject, null);

		if (layout != null) {
			for (ILayoutContainer container : layout.getContainers()) {
				addAttributesFromContainer(attributes, container);
			}
		} else {
			// Used only when there is no layout; a missing definition yields an empty list rather
			// than null.
			BeanInfo info = DSIDefinitionUtil.getDefinition(getEntityType());

			if (info != null) {
				attributes.addAll(info.getViewableAttributes().keySet());
			}
		}

		return attributes;
	}

	private void addAttributesFromContainer(List<String> attributes, ILayoutContainer container) {
		if (container == null) {
			return;
		}

		// Sections add their own attributes when they are attribute containers and then recurse
		// into child containers. Tab sets add each tab's attributes without recursing, and other
		// container types contribute nothing.
		if (container.getType() == ILayoutContainer.Type.SECTION) {
			LayoutSection section = (LayoutSection) container;

			if (section.isAttributeContainer()) {
				attributes.addAll(section.getAttributes());
			}

			if (section.getContainers() != null && section.getContainers().size() > 0) {
				for (ILayoutContainer childContainer : section.getContainers()) {
					addAttributesFromContainer(attributes, childContainer);
				}
			}
		} else if (container.getType() == ILayoutContainer.Type.TABSET) {
			LayoutTabSet tabSet = (LayoutTabSet) container;

			for (ILayoutTab tab : tabSet.getTabs()) {
				attributes.addAll(tab.getAttributes());
			}
		}
	}

	@Override
	public List<String> getContainmentEditAttributes(IInvObject54 invObject, String containmentName) {
		return null;
	}

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		// Unlike the parent, simple discrete objects get no layout here.
		if (invObject != null && isLayoutProvider(invObject)) {
			return layoutProvider(invObject).getLayout();
		}

		return null;
	}
}
