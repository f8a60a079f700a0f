/*
 * Holds the SupportAssist settings as a bean in two groups: three string fields whose BeanProperty
 * annotations map them to named attributes, and five proxy fields without annotations. Every field
 * starts null and is set through setters. Nothing here validates the values or keeps the proxy
 * fields consistent with each other.
 */
package com.obviro.nvsi.supportassist.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

/**
 * The SupportAssist settings. The annotated fields are kept in the settings' inventory object;
 * the proxy settings are kept by the proxy server service.
 */
public class SupportAssistConfigData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each BeanProperty value names the attribute its field maps to; the same holds for the next
     * two fields.
     */
    @BeanProperty("dellbr_saconfig_IntegrationType")
    private String integrationType;

    @BeanProperty("dellbr_saconfig_PreferredEmailLanguage")
    private String preferredEmailLanguage;

    /** The server's offset from UTC at the last save, e.g. "-0500". */
    @BeanProperty("dellbr_saconfig_TimeZone")
    private String timeZone;

    /**
     * No field from here on carries BeanProperty.
     */
    private String proxyHost;
    private String proxyProtocol;
    /**
     * An Integer, so null means no port was given, which is distinct from port 0.
     */
    private Integer proxyPort;
    private String proxyUser;
    /**
     * The getter returns this exactly as set.
     */
    private String proxyPassword;

    public String getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
    }

    public String getPreferredEmailLanguage() {
        return preferredEmailLanguage;
    }

    public void setPreferredEmailLanguage(String preferredEmailLanguage) {
        this.preferredEmailLanguage = preferredEmailLanguage;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyProtocol() {
        return proxyProtocol;
    }

    public void setProxyProtocol(String proxyProtocol) {
        this.proxyProtocol = proxyProtocol;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyUser() {
        return proxyUser;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }
}
