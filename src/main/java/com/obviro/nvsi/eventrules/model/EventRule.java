/*
 * Models one event processing rule. It holds what the rule applies to: a list of event definition
 * OIDs, a filter criteria group, and an optional list of explicit members, each carrying its own
 * overrides. It also holds the rule's identity, category, type, display fields and enabled state.
 * Every field is a plain bean property, except the member list, which is edited in place through
 * addOrUpdateExplicitMember. Subclasses such as SyslogRule add fields for their own kind of rule.
 */
package com.obviro.nvsi.eventrules.model;

import com.obviro.transport.filter.FilterCriteriaGroup;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An event processing rule: what it applies to (event definitions, filter, members). */
public class EventRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private EventRuleCategory category;
    private EventRuleType type;
    private String name;
    private String description;
    private String icon;
    /**
     * An opaque int passed through unchanged; nothing here reads or checks it.
     */
    private int property;
    private boolean enabled;
    private String owner;
    /**
     * Only a stored flag; nothing in this class consults it, including when members are added.
     */
    private boolean explicitMembership;
    private EventDefInfo eventDef;
    private FilterCriteriaGroup filterConditions;
    /**
     * Starts as an empty list, so addOrUpdateExplicitMember works on a new rule without a prior
     * setter call.
     */
    private List<EventRuleMember> explicitMembers = new ArrayList<EventRuleMember>();
    /**
     * Only its setter changes it; addOrUpdateExplicitMember leaves it untouched.
     */
    private boolean explicitMembersEdited;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public EventRuleCategory getCategory() {
        return category;
    }

    public void setCategory(EventRuleCategory category) {
        this.category = category;
    }

    public EventRuleType getType() {
        return type;
    }

    public void setType(EventRuleType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isExplicitMembership() {
        return explicitMembership;
    }

    public void setExplicitMembership(boolean explicitMembership) {
        this.explicitMembership = explicitMembership;
    }

    public EventDefInfo getEventDef() {
        return eventDef;
    }

    public void setEventDef(EventDefInfo eventDef) {
        this.eventDef = eventDef;
    }

    public FilterCriteriaGroup getFilterConditions() {
        return filterConditions;
    }

    public void setFilterConditions(FilterCriteriaGroup filterConditions) {
        this.filterConditions = filterConditions;
    }

    /**
     * Returns the live list itself, so edits made through it change this rule.
     */
    public List<EventRuleMember> getExplicitMembers() {
        return explicitMembers;
    }

    /**
     * Stores the given list reference rather than a copy; later edits by the caller show up in
     * this rule.
     */
    public void setExplicitMembers(List<EventRuleMember> explicitMembers) {
        this.explicitMembers = explicitMembers;
    }

    public boolean isExplicitMembersEdited() {
        return explicitMembersEdited;
    }

    public void setExplicitMembersEdited(boolean explicitMembersEdited) {
        this.explicitMembersEdited = explicitMembersEdited;
    }

    /** Replaces the member with the same member OID, or adds it. */
    public void addOrUpdateExplicitMember(EventRuleMember member) {
        // A linear scan in list order; for n members a lookup costs up to n comparisons.
        for (int i = 0; i < explicitMembers.size(); i++) {
            // equals is called on the stored member's OID, so every stored member needs a non-null
            // memberOID. Only the first match is replaced. For example, with members [A, B],
            // adding a new B sets index 1 and returns.
            if (explicitMembers.get(i).getMemberOID().equals(member.getMemberOID())) {
                explicitMembers.set(i, member);
                return;
            }
        }
        // Reached only when no OID matched. With members [A, B], adding C appends it at index 2.
        explicitMembers.add(member);
    }
}
