/*
 * Pairs each entity kind with the display text that is stored for it. The text is not the constant
 * name: MANAGED_EQUIPMENT stores "Managed Equipment".
 */
package com.obviro.nvsi.inventory.actionitem;

/** The kind of entity an action item is about. */
public enum ActionItemSubject {
    SERVICE("Service"), CARD("Card"), EQUIPMENT("Equipment"), MANAGED_EQUIPMENT("Managed Equipment"), INTERFACE("Interface"), PORT("Port"), CUSTOMER("Customer");

    private final String display;

    ActionItemSubject(String display) {
        this.display = display;
    }

    /** The name as the inventory stores it. */
    public String valueDisplay() {
        return display;
    }
}
