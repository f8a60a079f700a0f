/*
 * Holds one licence as fields set by the full constructor, with only activation and
 * expirationString settable afterwards. Extra properties are filed by PropertyType, each as a
 * sorted string map.
 */
package com.obviro.nvsi.license;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class License implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String edition;
    private String expirationString;
    private Date expirationDate;
    private String ip;
    private String key;
    private String user;
    private String version;
    private boolean validKey;
    private String scheme;
    private String activation;
    /**
     * A HashMap over types, so the order in which types are iterated is not fixed, while each
     * inner TreeMap keeps its keys sorted.
     */
    private Map<ILicenseDefs.PropertyType, TreeMap<String, String>> properties = new HashMap<ILicenseDefs.PropertyType, TreeMap<String, String>>();

    public License() {
    }

    /**
     * Leaves activation null and properties empty. expirationString and expirationDate are taken
     * separately and never checked against each other.
     */
    public License(String name, String description, String edition, String expirationString, Date expirationDate,
            String ip, String key, String user, String version, boolean validKey, String scheme) {
        this.name = name;
        this.description = description;
        this.edition = edition;
        this.expirationString = expirationString;
        this.expirationDate = expirationDate;
        this.ip = ip;
        this.key = key;
        this.user = user;
        this.version = version;
        this.validKey = validKey;
        this.scheme = scheme;
    }

    public void addProperty(SortedMap<String, String> props, ILicenseDefs.PropertyType type) {
        // Copies props into a new TreeMap with the same comparator, so later changes to the
        // caller's map do not show here. A second call with the same type replaces the first map;
        // for example, two CATEGORY calls keep only the second. A null props throws
        // NullPointerException.
        properties.put(type, new TreeMap<String, String>(props));
    }

    /**
     * Returns the live map, so callers can add or remove entries in this licence.
     */
    public Map<ILicenseDefs.PropertyType, TreeMap<String, String>> getProperties() {
        return properties;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEdition() {
        return edition;
    }

    public String getExpirationString() {
        return expirationString;
    }

    public void setExpirationString(String expirationString) {
        this.expirationString = expirationString;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public String getIp() {
        return ip;
    }

    public String getKey() {
        return key;
    }

    public String getUser() {
        return user;
    }

    public String getVersion() {
        return version;
    }

    public boolean isValidKey() {
        return validKey;
    }

    public String getScheme() {
        return scheme;
    }

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }
}
