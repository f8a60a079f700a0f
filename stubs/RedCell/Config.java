// Stand-in for the host platform: Config.
package RedCell;

public class Config {

    /** A kind of device, by its system object id; kept in the object store. */
    public static class ClassIdentifier extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private String classIdentifier;
        private String commonType;
        private String equipmentClass;
        private String icon;
        private String invEntityType;
        private String owner;
        private String rTMClass;
        private Vendor vendor;

        public String getClassIdentifier() {
            return classIdentifier;
        }

        public void setClassIdentifier(String classIdentifier) {
            this.classIdentifier = classIdentifier;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public String getCommonType() {
            return commonType;
        }

        private String model;

        private boolean requestOverrideSupport;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getInvEntityType() {
            return invEntityType;
        }

        public boolean getRequestOverrideSupport() {
            return requestOverrideSupport;
        }

        public void setRequestOverrideSupport(boolean requestOverrideSupport) {
            this.requestOverrideSupport = requestOverrideSupport;
        }

        public void setEquipmentClass(String equipmentClass) {
            this.equipmentClass = equipmentClass;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInvEntityType(String invEntityType) {
            this.invEntityType = invEntityType;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getRTMClass() {
            return rTMClass;
        }

        public void setRTMClass(String rTMClass) {
            this.rTMClass = rTMClass;
        }

        public Vendor getVendor() {
            return vendor;
        }

        public void setVendor(Vendor vendor) {
            this.vendor = vendor;
        }
    }

    /**
     * A set of device credentials; kept in the object store. Its key is the domain id joined to
     * the ID. The kinds without typed accessors keep "UserID" and "Password" beside the bean.
     */
    public static class Authentication extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private String iD;
        private boolean designatorForEMS;
        private com.obviro.runtime.OWSet<String> roles = new com.obviro.runtime.OWSet<String>(String.class);
        private long domainId;
        private boolean oidAssigned;

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public boolean isDesignatorForEMS() {
            return designatorForEMS;
        }

        public void setDesignatorForEMS(boolean designatorForEMS) {
            this.designatorForEMS = designatorForEMS;
        }

        public com.obviro.runtime.OWSet<String> getRoles() {
            return roles;
        }

        public void setRoles(com.obviro.runtime.OWSet<String> roles) {
            this.roles = roles;
        }

        public long getDomainId() {
            return domainId;
        }

        public void setDomainId(long domainId) {
            this.domainId = domainId;
        }

        public String getKEY() {
            return domainId + iD;
        }

        /** A new profile has no OID until it is assigned one (or stored). */
        @Override
        public com.obviro.common.utility.OWOID getHandle() {
            return isNewInstance() && !oidAssigned ? new com.obviro.common.utility.OWOID(null) : super.getHandle();
        }

        @Override
        public String assignOID() {
            oidAssigned = true;
            return getHandle().getOID();
        }
    }

    public static class ASCIIAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        private String enableUserID;
        private String enablePassword;

        public String getEnableUserID() {
            return enableUserID;
        }

        public void setEnableUserID(String enableUserID) {
            this.enableUserID = enableUserID;
        }

        public String getEnablePassword() {
            return enablePassword;
        }

        public void setEnablePassword(String enablePassword) {
            this.enablePassword = enablePassword;
        }
    }

    public static class FTPAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class HTTPSAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class SNMPAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String readCommunity;
        private String trapCommunity;
        private String writeCommunity;

        public String getReadCommunity() {
            return readCommunity;
        }

        public void setReadCommunity(String readCommunity) {
            this.readCommunity = readCommunity;
        }

        public String getTrapCommunity() {
            return trapCommunity;
        }

        public void setTrapCommunity(String trapCommunity) {
            this.trapCommunity = trapCommunity;
        }

        public String getWriteCommunity() {
            return writeCommunity;
        }

        public void setWriteCommunity(String writeCommunity) {
            this.writeCommunity = writeCommunity;
        }
    }

    public static class SNMPv3Authentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        private String authenticationProtocol;
        private String privacyProtocol;
        private String privacyKey;
        private int securityLevel;

        public String getAuthenticationProtocol() {
            return authenticationProtocol;
        }

        public void setAuthenticationProtocol(String authenticationProtocol) {
            this.authenticationProtocol = authenticationProtocol;
        }

        public String getPrivacyProtocol() {
            return privacyProtocol;
        }

        public void setPrivacyProtocol(String privacyProtocol) {
            this.privacyProtocol = privacyProtocol;
        }

        public String getPrivacyKey() {
            return privacyKey;
        }

        public void setPrivacyKey(String privacyKey) {
            this.privacyKey = privacyKey;
        }

        public int getSecurityLevel() {
            return securityLevel;
        }

        public void setSecurityLevel(int securityLevel) {
            this.securityLevel = securityLevel;
        }
    }

    public static class TL1Authentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        private int priority;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) throws com.obviro.runtime.OWRangeViolationException {
            this.priority = priority;
        }
    }

    public static class WindowsAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;

        private String userID;
        private String password;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        private String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

    public static class EMCAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;
    }

    public static class IPMIAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;
    }

    public static class POWERVAULTAuthentication extends Authentication {
        private static final long serialVersionUID = 1L;
    }

    /** A kind of management interface (protocol) of devices; kept in the object store. */
    public static class ManagementInterfaceType extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private String name;
        private String description;
        private String communicationType;
        private String authClassName;
        private int defaultPort;
        private int defaultRetries;
        private int defaultTimeout;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCommunicationType() {
            return communicationType;
        }

        public String getAuthClassName() {
            return authClassName;
        }

        public int getDefaultPort() {
            return defaultPort;
        }

        public int getDefaultRetries() {
            return defaultRetries;
        }

        public int getDefaultTimeout() {
            return defaultTimeout;
        }
    }

    /** A managed device; kept in the object store. */
    public static class Equipment extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private String kEY;
        private String name;

        public String getKEY() {
            return kEY;
        }

        public String getName() {
            return name;
        }
    }

    /** A contact as the object store keeps it; its OID is that of the contact's inventory object. */
    public static class Contact extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private final com.obviro.common.utility.OWOID handle;
        private final String contactID;
        private final Long domainId;

        public Contact(com.obviro.common.utility.OWOID handle, String contactID, Long domainId) {
            this.handle = handle;
            this.contactID = contactID;
            this.domainId = domainId;
        }

        @Override
        public com.obviro.common.utility.OWOID getHandle() {
            return handle;
        }

        public String getContactID() {
            return contactID;
        }

        public Long getDomainId() {
            return domainId;
        }
    }

    /** A device vendor; kept in the object store. */

    public static class Vendor extends com.obviro.runtime.OWBean {
        private static final long serialVersionUID = 1L;

        private String vendorID;

        public String getVendorID() {
            return vendorID;
        }

        public void setVendorID(String vendorID) {
            this.vendorID = vendorID;
        }
    }

    /** The event of a scheduled controller resync. */
    public static class ResyncControllerParamSet extends com.obviro.runtime.OWEvent {
        private static final long serialVersionUID = 1L;
    }
}
