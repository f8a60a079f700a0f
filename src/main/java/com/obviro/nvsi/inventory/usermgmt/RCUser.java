/*
 * Carries one user account between server and client as a serializable bean. It holds identifiers,
 * name parts, password fields, validity and password dates, sign-on history, lock-out state, and
 * group and permission lists. Every field is reached only through a getter and setter pair with no
 * checks, so the bean holds whatever a caller sets, including null. Nothing here derives one field
 * from another, and lists and dates are stored and returned as the same objects the caller passed
 * in.
 */
package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.nvsi.transport.FunctionalPerm;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RCUser implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts streams written before a compatible field change.
     * An incompatible change, such as changing a field's type, needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field at its default: references null, id 0, forcePasswordChange false.
     */
    public RCUser() {
    }

    /**
     * Sets only the textual user id; oid stays null and id stays 0 until the caller fills them.
     */
    public RCUser(String userId) {
        this.userId = userId;
    }

    /** Null until the user is saved. */
    private String oid;

    /**
     * Numeric id, separate from both oid and userId; 0 when never set.
     */
    private long id;

    private String userId;

    private String firstName;

    private String middleName;

    private String lastName;

    /**
     * Held as given, alongside confirmPassword. This class never compares the two, so any match
     * check falls to the caller.
     */
    private String password;

    private String confirmPassword;

    /**
     * The effective and expiration dates may be null. java.util.Date is mutable and the setters
     * keep the passed object, so changing that object later changes this bean.
     */
    private Date effectiveDate;

    private Date expirationDate;

    /**
     * Primitive, so a new bean starts with false rather than unset.
     */
    private boolean forcePasswordChange;

    private Date passwordExpirationDate;

    private Date lastLogin;

    private String lastLoginIPAddress;

    private Date previousLogin;

    private String previousIPAddress;

    /**
     * Boxed, so null (never recorded) is distinct from 0 failed logins. Unboxing a null value into
     * an int throws NullPointerException.
     */
    private Integer previousFailedLogins;

    private Date lastPasswordChange;

    private Date lockedOutDate;

    /**
     * Boxed Boolean that is null on a new bean. Using it directly in a condition unboxes it and
     * throws NullPointerException when it is null.
     */
    private Boolean protectedUser;

    /** Names of the groups the user is not in. */
    private List<String> availableGroups;

    /** Names of the groups the user is in. */
    private List<String> assignedGroups;

    /**
     * Permissions set on the user directly, kept apart from effectivePermissions. The bean never
     * computes one list from the other.
     */
    private List<FunctionalPerm> userPermissions;

    private List<FunctionalPerm> effectivePermissions;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isForcePasswordChange() {
        return forcePasswordChange;
    }

    public void setForcePasswordChange(boolean forcePasswordChange) {
        this.forcePasswordChange = forcePasswordChange;
    }

    public Date getPasswordExpirationDate() {
        return passwordExpirationDate;
    }

    public void setPasswordExpirationDate(Date passwordExpirationDate) {
        this.passwordExpirationDate = passwordExpirationDate;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastLoginIPAddress() {
        return lastLoginIPAddress;
    }

    public void setLastLoginIPAddress(String lastLoginIPAddress) {
        this.lastLoginIPAddress = lastLoginIPAddress;
    }

    public Date getPreviousLogin() {
        return previousLogin;
    }

    public void setPreviousLogin(Date previousLogin) {
        this.previousLogin = previousLogin;
    }

    public String getPreviousIPAddress() {
        return previousIPAddress;
    }

    public void setPreviousIPAddress(String previousIPAddress) {
        this.previousIPAddress = previousIPAddress;
    }

    public Integer getPreviousFailedLogins() {
        return previousFailedLogins;
    }

    public void setPreviousFailedLogins(Integer previousFailedLogins) {
        this.previousFailedLogins = previousFailedLogins;
    }

    public Date getLastPasswordChange() {
        return lastPasswordChange;
    }

    public void setLastPasswordChange(Date lastPasswordChange) {
        this.lastPasswordChange = lastPasswordChange;
    }

    public Date getLockedOutDate() {
        return lockedOutDate;
    }

    public void setLockedOutDate(Date lockedOutDate) {
        this.lockedOutDate = lockedOutDate;
    }

    public Boolean getProtectedUser() {
        return protectedUser;
    }

    public void setProtectedUser(Boolean protectedUser) {
        this.protectedUser = protectedUser;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<String> getAvailableGroups() {
        return availableGroups;
    }

    public void setAvailableGroups(List<String> availableGroups) {
        this.availableGroups = availableGroups;
    }

    public List<String> getAssignedGroups() {
        return assignedGroups;
    }

    public void setAssignedGroups(List<String> assignedGroups) {
        this.assignedGroups = assignedGroups;
    }

    public List<FunctionalPerm> getUserPermissions() {
        return userPermissions;
    }

    public void setUserPermissions(List<FunctionalPerm> userPermissions) {
        this.userPermissions = userPermissions;
    }

    public List<FunctionalPerm> getEffectivePermissions() {
        return effectivePermissions;
    }

    public void setEffectivePermissions(List<FunctionalPerm> effectivePermissions) {
        this.effectivePermissions = effectivePermissions;
    }
}
