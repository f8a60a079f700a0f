/*
 * Serializable bean for one navigation menu, filled by setters and read by getters. Its natural
 * order depends only on the int order field, so sorting a list of menus puts lower order values
 * first and ignores names.
 */
package com.obviro.nvsi.core.model;

import java.io.Serializable;

/**
 * One menu of the navigation: its name, parent, icon, type, order, owner, tooltip and the
 * permission it needs. Menus sort by their order.
 */
public class MenuObject implements Serializable, Comparable<MenuObject> {
    private static final long serialVersionUID = 1L;

    private String icon;
    private String name;
    private String parentName;
    private String menuType;
    private int order;
    private String owner;
    private String tooltip;
    private String permission;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Menus with equal order compare as 0 even when their names differ. Since equals is not
     * overridden, the ordering is inconsistent with equals, and a sorted set would keep only one
     * of two such menus. A stable sort such as Collections.sort leaves them in list order.
     */
    @Override
    public int compareTo(MenuObject other) {
        // Integer.compare avoids the overflow that subtracting the orders could cause;
        // Integer.MIN_VALUE minus 1, for example, would wrap to a large positive value.
        return Integer.compare(order, other.order);
    }
}
