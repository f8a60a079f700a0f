/*
 * Serves the menu tree from RCMenuObject records stored in the BOM. getTopLevel and getChildrenFor
 * both query records by parent name, and transformResults copies each record into a MenuObject and
 * sorts the list.
 */
package com.obviro.nvs.core;

import RedCell.RCMenuObject;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.nvsi.core.IRCNavigation;
import com.obviro.nvsi.core.model.MenuObject;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 *  This is the RedCell Menu Object implementation and it is used to implement the mechnism
 *  to extract RedCell specific menu constructs.  This is an extension of the Synergy Core
 *  navigational framework.
 *
 */
public class RCNavigationImpl implements IRCNavigation {

    @Override
    public List<MenuObject> getChildrenFor(String __parentName) {
        try {
            // Matches ParentName exactly. A BOM failure becomes an NVServiceException of type BOM
            // that carries the original exception's cause.
            List<RCMenuObject> results = (List<RCMenuObject>) BOMUtil.query(RCMenuObject.class).where("ParentName").eq(__parentName).results(NVUtil.getBOM());
            return transformResults(results);
        } catch (OWBOMAPIException e) {
            throw new NVServiceException(NVSErrorType.BOM, e.getMessage(), e.getCause());
        }
    }

    @Override
    public List<MenuObject> getTopLevel() {
        return getChildrenFor("<none>");
    }

    public List<MenuObject> transformResults(List<RCMenuObject> __results) {
        List<MenuObject> retItems = Lists.newArrayList();
        // A null result list gives an empty list; sorting uses MenuObject's natural ordering.
        if (__results != null) {
            for (RCMenuObject rcm : __results) {
                MenuObject mo = new MenuObject();
                mo.setIcon(rcm.getImageName());
                mo.setName(rcm.getDisplayName());
                mo.setParentName(rcm.getParentName());
                mo.setMenuType(rcm.getMenuType());
                mo.setOrder(rcm.getSequence());
                mo.setOwner(rcm.getOwner());
                mo.setTooltip(rcm.getToolTip());
                mo.setPermission(rcm.getPermission());
                retItems.add(mo);
            }
            //Pre-sort by sequence#
            Collections.sort(retItems);
        }
        return retItems;
    }
}
