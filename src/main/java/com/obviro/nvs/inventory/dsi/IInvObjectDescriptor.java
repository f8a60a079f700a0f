/*
 * Extends IInvTrustedSource with capability checks and reads of an IInvObject54's attributes.
 * Reads return either maps from name to OWBCDTAttribute, one of them narrowed by a long argument,
 * or lists of attribute names.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvTrustedSource;

import java.util.List;
import java.util.Map;

public interface IInvObjectDescriptor extends IInvTrustedSource {
	boolean isVersion70();
	
	boolean hasBaseObjectImpl();

	boolean hasGeneralAttributesAccessor();

	boolean canProvideData();

	Map<String, OWBCDTAttribute> readAllAttributes(IInvObject54 invObject);

	Map<String, OWBCDTAttribute> readAttributesTouchedSince(IInvObject54 invObject, long since);

	List<String> getAttributeNames(IInvObject54 invObject);

	List<String> getGeneralAttributes(IInvObject54 invObject);
}
