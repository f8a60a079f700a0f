/*
 * Returns navigation menus as MenuObject lists: either the top level or the children of a named
 * parent.
 */
package com.obviro.nvsi.core;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.core.model.MenuObject;
import java.util.List;

/**
 * The menus of the navigation, by parent menu.
 */
@Service("com.obviro.nvs.core.RCNavigationImpl")
public interface IRCNavigation {

    List<MenuObject> getChildrenFor(String __parentName);

    List<MenuObject> getTopLevel();
}
