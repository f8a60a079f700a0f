// Stand-in for the host platform: the licence server; it holds no licence and refuses every one.
package com.obviro.core.license;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OWLicenseServer {

    static final String REFUSED = "License refused: this server accepts no license";

    public List<IOWProductLicense> getAllLicensesForDisplay() {
        return new ArrayList<IOWProductLicense>();
    }

    public Map<String, IOWProductLicense> getLicenses(String product) {
        return new HashMap<String, IOWProductLicense>();
    }

    public List<IOWProductLicense> getAllLicenses() {
        return new ArrayList<IOWProductLicense>();
    }

    public static List<IOWProductLicense> parseLicenseXMLFile(String filePath) throws Exception {
        throw new Exception(REFUSED);
    }

    public void updateLicenseRepository(String filePath, Date activateOn) throws Exception {
        throw new Exception(REFUSED);
    }

    public static void reset() {
    }

    /** No licence, so no licence property. */
    public String getLicenseProperty(String appCode, String edition, String propertyName) {
        return null;
    }

    /** No licence, so no licensed feature is enabled. */
    public boolean isEnabled(String feature) {
        return false;
    }
}
