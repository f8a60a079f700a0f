/*
 * Supplies the attribute names for the general edit view of a Link object. Six fixed Link config
 * attributes are built once into a static list that every instance shares. Any custom attributes
 * the definition manager reports for the "Link" entity type are added after them.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.nvsi.inventory.link.ILinkDefs;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LinkBeanObjectHandler extends DefaultBeanObjectHandler implements ILinkDefs {
    /**
     * Built lazily on the first call and never rebuilt; null until then.
     */
    private static List<String> generalAttributes;

    @Override
    public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
        if (generalAttributes == null) {
            generalAttributes = Lists.newArrayList();
            generalAttributes.add("RedCell.Config.Link_Name");
            generalAttributes.add("RedCell.Config.Link_LinkType");
            generalAttributes.add("RedCell.Config.Link_AEndPointEquipment");
            generalAttributes.add("RedCell.Config.Link_AEndPointAddress");
            generalAttributes.add("RedCell.Config.Link_ZEndPointEquipment");
            generalAttributes.add("RedCell.Config.Link_ZEndPointAddress");
		}
		
        // Custom attributes are looked up again on every call, so they are never cached here.
        Collection<InvAttributeNPC> custom = Factory.getInstance(IDSDefinitionMgr57.class).getCustomInvAttributes("Link");
		if(CollectionUtils.isNotEmpty(custom)){
			// The fixed list is copied before appending, so the shared static list keeps its six
			// entries; e.g. two custom attributes yield a fresh list of eight.
			List<String> attrs = Lists.newArrayList(generalAttributes);
			for(InvAttributeNPC attr : custom){
				attrs.add(attr.getAttrName());
			}
			return attrs;
		}
		
        // With no custom attributes (null or empty collection), the shared static list itself is
        // returned, not a copy.
        return generalAttributes;
    }
}
