/*
 * Serves license queries and registration for the server. It reads installed product licenses
 * through OWLicenseServer and converts each one to a License with LicenseFunction. It downloads
 * license XML from a URL into a temp file, either to preview it (scanLicense) or to register it
 * (addLicenseFromUrl), and it summarizes expiry state. A static map from permission name to action
 * bitmask is built when the class loads and is shared by all instances. getLicensedPerms rebuilds
 * that map when it is empty or a day old, and registration rebuilds it right after the server
 * reset. Failures are put in the returned params or logged, not thrown.
 */
package com.obviro.nvs.license;

import RedCell.RCJobUtil;

import com.obviro.core.license.CheckServerLicense;
import com.obviro.core.license.ILicenseExpirationInfo;
import com.obviro.core.license.IOWProductLicense;
import com.obviro.core.license.OWLicenseServer;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.license.function.LicenseFunction;
import com.obviro.nvsi.license.ILicenseService;
import com.obviro.nvsi.license.License;
import com.obviro.nvsi.license.LicenseInfo;
import com.obviro.nvsi.license.LicenseParams;
import com.obviro.nvsi.license.LicenseScanInfo;
import com.obviro.nvsi.license.RTMInfo;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.inventory.equipment.eventhandler.CheckRTMCounts;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LicenseServiceImpl implements ILicenseService {
    private static Logger LOG = Logger.getLogger(LicenseServiceImpl.class);
    /**
     * Prefix that marks license properties granting a permission; the rest of the key is the
     * permission name, e.g. Permission-Reports gives Reports.
     */
    final static String PERMISSION_TAG = "Permission-";
    /**
     * Maps a permission name to the OR of its action masks across all valid licenses. Rebuilds
     * clear this map in place rather than replacing it, so a reference returned earlier by
     * getLicensedPerms sees the new contents.
     */
    private static TreeMap<String, Integer> licensedPerms;
    /**
     * Time of the last rebuild, read by isTimeToRefresh; it stays null until a build gets past
     * fetching the licenses.
     */
    private static Date lastRefreshed;
    private static long DAY_MILLISECS = TimeUnit.DAYS.toMillis(1);
    /**
     * Literal attribute text that scanLicense looks for by substring on each line of the raw
     * license XML, so the quoting in the file must match exactly.
     */
    private static final String RTM_PRODUCT = "PRODUCT=\"RTM\"";
    private static final String TFA_PRODUCT = "PRODUCT=\"TFA\"";

    static {
        // Fills the permission cache at class load; buildLicensedPermsMap catches Throwable, so a
        // failure here does not stop the class from loading.
        buildLicensedPermsMap();
    }

    public LicenseServiceImpl() {
    }

    /**
     * Returns every license meant for display plus RTM usage. An RTM failure is only logged and
     * leaves rtmInfo null, so the license list is still returned. A failure while listing licenses
     * puts an error response in the result and sets no model.
     */
    public LicenseParams getAllLicenses() {
        LicenseParams results = new LicenseParams();
        try {
            OWLicenseServer licenseServer = new OWLicenseServer();
            List<IOWProductLicense> productLicenses = licenseServer.getAllLicensesForDisplay();
            List<License> licenseList = Lists.newArrayList();
            LicenseFunction lfunction = LicenseFunction.get();
            for (IOWProductLicense currentLicense : productLicenses) {
                licenseList.add(lfunction.apply(currentLicense));
            }
            RTMInfo rtmInfo = null;
            try {
                // The same server instance is passed on so RTMHelper reads the same set of
                // licenses.
                RTMHelper rtmHelper = new RTMHelper(licenseServer);
                rtmInfo = rtmHelper.getRTMInfo();
            } catch (Exception e) {
                LOG.error("Error retrieving the RTM informaration: " + e.getMessage());
            }
            results.setRtmInfo(rtmInfo);
            results.setModel(licenseList);
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error retrieving all product licenses: " + e.getMessage()));
        }
        return results;
    }

    /**
     * Only the values of the product's license map are converted; its keys are ignored. Any
     * failure yields an error response with no model.
     */
    public SimpleModelParams<License> getProductLicenses(String product) {
        SimpleModelParams<License> results = new SimpleModelParams<License>();
        try {
            OWLicenseServer licenseServer = new OWLicenseServer();
            Map<String, IOWProductLicense> productLicenses = licenseServer.getLicenses(product);
            List<License> licenseList = Lists.newArrayList();
            LicenseFunction lfunction = LicenseFunction.get();
            for (IOWProductLicense currentLicense : productLicenses.values()) {
                licenseList.add(lfunction.apply(currentLicense));
            }
            results.setModel(licenseList);
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error retrieving product licenses: " + e.getMessage()));
        }
        return results;
    }

    /**
     * Previews a license file at url without registering it. A downloaded license whose key equals
     * an installed key goes to the already-registered list, and the rest go to the new list.
     * licenseTypes carries bit flags for the RTM and TFA products found in the raw text.
     */
    public LicenseScanInfo scanLicense(String url) {
        LicenseScanInfo retVal = new LicenseScanInfo();
        String filePath = null;
        boolean foundRTM = false;
        boolean foundTFA = false;
        try {
            OWLicenseServer licenseServer = new OWLicenseServer();
            // Installed licenses are fetched first so that each downloaded key can be compared
            // against them.
            List<IOWProductLicense> currentProductLicenses = licenseServer.getAllLicenses();
            URL u = NVUtil.formatURL(url);
            URLConnection uc = u.openConnection();
            NVUtil.fixSelfSignedSecureConnection(uc);
            // The download goes to a temp file because parseLicenseXMLFile and the later line scan
            // both take a file path.
            File localLicenseFile = File.createTempFile("reg_lic", "xml");
            localLicenseFile.setWritable(true);
            IOUtils.copy(uc.getInputStream(), new FileOutputStream(localLicenseFile));
            filePath = localLicenseFile.getAbsolutePath();
            List<IOWProductLicense> productLicenses = OWLicenseServer.parseLicenseXMLFile(filePath);
            boolean alreadyRegistered = false;
            List<License> licenseList = Lists.newArrayList();
            List<License> alreadyRegisteredLicenseList = Lists.newArrayList();
            LicenseFunction lfunction = LicenseFunction.get();
            for (IOWProductLicense currentLicense : productLicenses) {
                // If validateKey throws, the catch below returns retVal without license lists or
                // licenseTypes, and the product scan never runs.
                currentLicense.validateKey();
                alreadyRegistered = false;
                for (IOWProductLicense registeredLicense : currentProductLicenses) {
                    // StringUtils.equals treats two null keys as equal and one null key as
                    // unequal.
                    if (StringUtils.equals(registeredLicense.getKey(), currentLicense.getKey())) {
                        alreadyRegistered = true;
                        break;
                    }
                }
                if (alreadyRegistered) {
                    alreadyRegisteredLicenseList.add(lfunction.apply(currentLicense));
                } else {
                    licenseList.add(lfunction.apply(currentLicense));
                }
            }
            retVal.setLicenses(licenseList);
            retVal.setAlreadyRegisteredLicenses(alreadyRegisteredLicenseList);
        } catch (Exception e) {
            LOG.error("Exception getting license registration options - ", e);
            // This early return skips the product scan, so licenseTypes is not set when parsing
            // fails.
            return retVal;
        }

        // Read through the file line by line looking for certain products
        if (filePath != null) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(filePath));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Each product is checked only until it is found, and reading stops once both
                    // are seen. For example, RTM on one line and TFA on a later line end the read
                    // at that later line.
                    if (!foundRTM && line.contains(RTM_PRODUCT)) {
                        foundRTM = true;
                        if (foundRTM && foundTFA) {
                            break;
                        }
                    }
                    if (!foundTFA && line.contains(TFA_PRODUCT)) {
                        foundTFA = true;
                        if (foundRTM && foundTFA) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LOG.error("Exception getting license registration options - ", e);
            } finally {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }
        // store product settings as bit flags: 1 = RTM, 2 = TFA
        int temp = 0;
        if (foundRTM) {
            temp |= 1;
        }
        if (foundTFA) {
            temp |= 2;
        }
        // Both products found gives 3, TFA alone gives 2, and neither gives 0.
        retVal.setLicenseTypes(temp);
        return retVal;
    }

    /**
     * Process the license download and registration with NV server and repopulate permission cache
     */
    public ReturnParams addLicenseFromUrl(String url) {
        // Activation time is the moment of the call.
        return addLicenseFromUrl(url, new Date());
    }

    /**
     * Works in two stages, download and then register, so the two kinds of failure return
     * different error messages. On success the response is left unset.
     */
    public ReturnParams addLicenseFromUrl(String url, Date activateOn) {
        ReturnParams results = new ReturnParams();
        String filePath = null;
        try {
            URL u = NVUtil.formatURL(url);
            URLConnection uc = u.openConnection();
            NVUtil.fixSelfSignedSecureConnection(uc);
            File localLicenseFile = File.createTempFile("reg_lic", "xml");
            localLicenseFile.setWritable(true);
            IOUtils.copy(uc.getInputStream(), new FileOutputStream(localLicenseFile));
            filePath = localLicenseFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to write file to server."));
            return results;
        }

        if (filePath != null) {
            try {
                OWLicenseServer licenseServer = new OWLicenseServer();
                licenseServer.updateLicenseRepository(filePath, activateOn);

                // The license server is reset before the permission map is rebuilt, so the rebuild
                // is the first read after the repository update.
                OWLicenseServer.reset();
                buildLicensedPermsMap();

                // The downloaded XML is read back as text using the platform default charset. It
                // is audited only after registration and the cache rebuild have succeeded.
                String licenseXML = new String(Files.readAllBytes(Paths.get(filePath)));
                RCJobUtil.logAudit(65, null, licenseXML, null, "RC");
            } catch (Exception e) {
                results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error register license. " + e.getMessage()));
                return results;
            }
        }
        return results;
    }

    /**
     * Rebuilds when the map is null, empty or more than a day old, then returns the shared map
     * itself. An empty license set therefore triggers a rebuild on every call.
     */
    public static Map<String, Integer> getLicensedPerms() {
        if (licensedPerms == null || licensedPerms.isEmpty() || isTimeToRefresh())
            buildLicensedPermsMap();
        return licensedPerms;
    }

    private static boolean isTimeToRefresh() {
        if (LOG.isDebugEnabled()) LOG.debug("License Permissions cache was last refreshed on: " + lastRefreshed.toString());
        if (lastRefreshed != null) {
            // With a refresh at time T, this is true from T + 86,400,001 ms onward.
            if (System.currentTimeMillis() > (lastRefreshed.getTime() + DAY_MILLISECS)) {
                return Boolean.TRUE; // Been 24 hours, refresh and check for a new permission license
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Reads all licenses and, for each valid license with properties, parses every Permission-
     * property value as hex and ORs it into that name's entry. For example, masks 3 and 4 for the
     * same name give 7. A value that fails to parse skips only that property. If fetching the
     * licenses throws, the old map is kept untouched; any later failure leaves the map as filled
     * so far.
     */
    private static void buildLicensedPermsMap() {
        try {
            OWLicenseServer licenseServer = new OWLicenseServer();
            List<IOWProductLicense> productLicenses = licenseServer.getAllLicenses();
            if (licensedPerms == null) {
                licensedPerms = Maps.newTreeMap();
            } else {
                licensedPerms.clear();
            }
            // The timestamp is set before the loop, so a build that fails part way still counts as
            // fresh for a day.
            lastRefreshed = Calendar.getInstance().getTime();

            for (IOWProductLicense currentLicense : productLicenses) {
                Map<String, String> licenseProps = currentLicense.getProductPropertyDescriptionsMap();
                if (currentLicense.isValidLicense() && (licenseProps != null && !licenseProps.keySet().isEmpty())) {
                    for (String propKey : licenseProps.keySet()) {
                        if (propKey.startsWith(PERMISSION_TAG)) {
                            try {
                                // The property value is read as hex, e.g. "1F" gives 31.
                                int actionMask = Integer.parseInt(currentLicense.getProperty(propKey), 16);
                                String permName = propKey.substring(PERMISSION_TAG.length(), propKey.length());
                                if (licensedPerms.containsKey(permName)) {
                                    actionMask |= licensedPerms.get(permName);
                                }
                                if (permName != null) {
                                    licensedPerms.put(permName, Integer.valueOf(actionMask));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the standard edition license and reports type 0. When an RTM license also
     * expires and expires earlier, its expiry fields replace those and type becomes 1.
     */
    public LicenseInfo getLicenseSummary() {
        LicenseInfo info = new LicenseInfo();
        info.setParams(new HashMap<>());
        try {
            info.setLicenseNotForResale(CheckServerLicense.getLicenseNotForResale());
            info.setLicenseNotice(CheckServerLicense.getLicenseNotice());
            ILicenseExpirationInfo owInfo = CheckServerLicense.getOwareStandardEditionLicenseInfo();
            info.setExpireDate(owInfo.getLicenseExpirationDate());
            info.setExpires(owInfo.doesLicenseExpire());
            info.setRemainingDays(owInfo.getRemainingDays());
            info.setRemainingHours(owInfo.getRemainingHours());
            info.setRemainingMillis(owInfo.getRemainingMilliseconds());
            info.setRemainingMinutes(owInfo.getRemainingMinutes());
            info.setLicenseTypeSummary(owInfo.getLicenseTypeSummary());
            info.setType(0);

            ILicenseExpirationInfo rtmInfo = CheckRTMCounts.getRTMLicenseInfo();
            if (rtmInfo != null) {
                // RTM data is used only when both licenses expire, so a non-expiring RTM license
                // never overrides.
                if (rtmInfo.doesLicenseExpire() && owInfo.doesLicenseExpire()) {
                    if (rtmInfo.getLicenseExpirationDate().before(owInfo.getLicenseExpirationDate())) {
                        info.setExpireDate(rtmInfo.getLicenseExpirationDate());
                        info.setExpires(rtmInfo.doesLicenseExpire());
                        info.setRemainingDays(rtmInfo.getRemainingDays());
                        info.setRemainingHours(rtmInfo.getRemainingHours());
                        info.setRemainingMillis(rtmInfo.getRemainingMilliseconds());
                        info.setRemainingMinutes(rtmInfo.getRemainingMinutes());
                        info.setLicenseTypeSummary(rtmInfo.getLicenseTypeSummary());
                        info.setType(1);
                        // If the RTM license is due to report today, its severity wins and the
                        // method returns before the standard edition warning check.
                        if (rtmInfo.getLogLevel() != null && rtmInfo.shouldReportToday()) {
                            info.setThresholdSeverity(rtmInfo.getThresholdSeverity());
                            info.setWarnToday(true);
                            return info;
                        }
                    }
                }
            }
            if (owInfo.getLogLevel() != null && owInfo.shouldReportToday()) {
                info.setThresholdSeverity(owInfo.getThresholdSeverity());
                info.setWarnToday(true);
            } else {
                // With no warning due, warnToday is true whenever a license notice text is set.
                info.setWarnToday(StringUtils.isNotEmpty(info.getLicenseNotice()));
            }

        } catch (Throwable e) {
            // may be we are in bridge where the oware licensing API does not match
            LOG.error("Bridge version is newer that oware!!!");
        }
        // On any Throwable the partly filled info is still returned, with params already set to an
        // empty map.
        return info;
    }
}
