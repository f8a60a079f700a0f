package com.obviro.nvs.inventory.dsi.handlers;

/**
 * Basic handler for all Contact objects.
 *
 */
public class ContactBeanObjectHandler extends DefaultLayoutProviderHandler {
	/**
	 * Entity type whose definition supplies the viewable attributes when the object provides no
	 * layout.
	 */
	@Override
	public String getEntityType() {
		return "Contact";
	}
}
