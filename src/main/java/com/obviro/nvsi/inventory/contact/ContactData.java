/*
 * Holds one contact as a serializable bean. The oid and six contact fields are tied by
 * @BeanProperty to inventory properties. Any extra attributes ride along in a separate map keyed
 * by name. A contact can be built empty or with just its id, and is then filled through setters.
 */
package com.obviro.nvsi.inventory.contact;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;
import java.util.Map;

public class ContactData implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty(oid = true)
    private String oid;
    @BeanProperty("Contact_ContactID")
    private String contactId;
    @BeanProperty("Contact_FirstName")
    private String firstName;
    @BeanProperty("Contact_LastName")
    private String lastName;
    @BeanProperty("Contact_Email")
    private String email;
    @BeanProperty("Contact_Phone")
    private String phone;
    @BeanProperty("Contact_Icon")
    private String icon;
    /**
     * Carries no annotation; its values are typed Serializable so the map serializes along with
     * the contact. It is null until set.
     */
    private Map<String, Serializable> customAttributes;

    public ContactData() {
    }

    /**
     * Sets only the contact id; the oid and every other field stay null.
     */
    public ContactData(String contactId) {
        this.contactId = contactId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, Serializable> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(Map<String, Serializable> customAttributes) {
        this.customAttributes = customAttributes;
    }

    /**
     * A null map and an empty map both give false, so callers need no separate null check before
     * reading attributes.
     */
    public boolean hasCustomAttributes() {
        return customAttributes != null && !customAttributes.isEmpty();
    }
}
