/*
 * Builds the edit layout for user-data action objects by cutting the object's attribute names into
 * groups of up to ten names. getLayout reads the names and hands them to createTabsFromAttributes.
 * That method stores each finished group in colMap, turns every non-empty colMap into a LayoutTab
 * titled by getTabTitle, and then picks the container type from how many tabs resulted.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.ILayoutContainer;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class ActionBeanObjectHandler extends DefaultBeanObjectHandler {
	/**
	 * Number of names collected before a group is closed and stored in colMap.
	 */
	int MAX_COL_SIZE=10;
	/**
	 * When colIndex reaches this count it restarts at 0, so stored groups alternate between keys 0
	 * and 1.
	 */
	int MAX_COLS=2;
	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		Layout l=new Layout();
		// The cast means the object passed in must be an InvUserDataObject, or a
		// ClassCastException is thrown.
		List<String> attributeNames = ((InvUserDataObject)invObject).getAttributeNames();
		ILayoutContainer tabSet = createTabsFromAttributes(attributeNames);
		l.addContainer(tabSet);
		return l;
	}

	ILayoutContainer createTabsFromAttributes(List<String> attributeNames) {
		List<LayoutTab> tabs=Lists.newArrayList();
		List<String> attrs=Lists.newArrayList();
		Map<Integer,List<String>> colMap=new HashMap<Integer,List<String>>();
		int tabIndex=0;
		int colIndex=0;

		// A null or empty name list skips the loop and leaves tabs empty, so the method returns
		// null.
		if (CollectionUtils.isNotEmpty(attributeNames)) {
			for (String attrName:attributeNames) {
				attrs.add(attrName);	
				if (attrs.size()==MAX_COL_SIZE) {
					colMap.put(colIndex, attrs);
					attrs=Lists.newArrayList();
					colIndex++;
				}

				if (colIndex==MAX_COLS) {
					colIndex=0;
					if (MapUtils.isNotEmpty(colMap)) {
						tabs.add(LayoutTab.create(getTabTitle(tabIndex), colMap));
						tabIndex++;

						colMap=new HashMap<Integer,List<String>>();
					}
				} else if (MapUtils.isNotEmpty(colMap)) {
					tabs.add(LayoutTab.create(getTabTitle(tabIndex), colMap));
					tabIndex++;
					colMap=new HashMap<Integer,List<String>>();
				}
			}

			// Leftover names, fewer than ten, form the last group under the current colIndex.
			if (CollectionUtils.isNotEmpty(attrs)) {
				colMap.put(colIndex, attrs);
			}
			if (MapUtils.isNotEmpty(colMap)) {
				tabs.add(LayoutTab.create(getTabTitle(tabIndex), colMap));
			}
		}

		if (CollectionUtils.isNotEmpty(tabs)) {
			// Ten names or fewer give one tab, and its attributes become a section with a null
			// title instead of a tab set.
			if(tabs.size()==1) {
				// do section instead of tabSet
				LayoutTab layoutTab = tabs.get(0);
				LayoutSection tab = LayoutSection.create(null, layoutTab.getAttributes());
				return tab;
			}
			
			LayoutTabSet tabSet = LayoutTabSet.create();
			for (LayoutTab layoutTab:tabs) {
				tabSet.add(layoutTab);
			}
			return tabSet;
		} 	
		// getLayout passes this null to addContainer unchanged.
		return null;
	}

	/**
	 * Index 0 gives the fixed general title; index n gives the numbered title, e.g. 2 gives
	 * "Aditional Attributes (2)".
	 */
	private String getTabTitle(int tabIndex) {
		if (tabIndex==0) {
			return "General Attributes";
		} else {
			return String.format("Aditional Attributes (%d)", tabIndex);			
		}
	}
}
