/*
 * Builds the RTM summary for the license page. It walks every installed license, sums per-category
 * RTM limits taken from properties keyed RTMClass-, RTMVendor-, RTMModel- or RTMFamily-, and
 * counts matching equipment through the BOM client. A limit of -1 marks unlimited and overrides
 * any finite sum. getRTMInfo fills the category model and the enabled flag, then getCountRTMInfo
 * adds overall totals and setRTMExpirationInfo adds upcoming expirations. The licenseProperties
 * field is reassigned for each license and read by both property helpers, so they only ever see
 * the license currently being processed.
 */
package com.obviro.nvs.license;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.license.IOWProductLicense;
import com.obviro.core.license.OWLicenseServer;
import com.obviro.core.license.OWProductLicense;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvsi.license.RTMData;
import com.obviro.nvsi.license.RTMInfo;
import com.obviro.redcell.inventory.equipment.EquipmentMgr;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.obviro.redcell.rci.inventory.equipment.RTMExpirationInfo;
import com.obviro.redcell.rci.utilities.ILicenseUtility54;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RTMHelper {
    private static Logger LOG = Logger.getLogger( RTMHelper.class );

    /**
     * Type labels stored on each RTMData to show which property prefix produced it.
     */
    private static final String RTM_TYPE_CLASS = "Class";
    private static final String RTM_TYPE_VENDOR = "Vendor";
    private static final String RTM_TYPE_FAMILY = "Family";
    private static final String RTM_TYPE_MODEL = "Model";

    /**
     * BOM client looked up once per helper and used for every equipment count.
     */
    IOWBOMClient bom;

    /**
     * Properties of the license currently being processed in getRTMInfo; null until that loop
     * starts.
     */
    private Map<String, String> licenseProperties = null;
    private OWLicenseServer licenseServer = null;

    /**
     * A null server is accepted, because getRTMInfo creates one when needed.
     */
    public RTMHelper(OWLicenseServer licenseServer) {
        this.licenseServer = licenseServer;
        bom = (IOWBOMClient) Factory.getInstance( IOWBOMClient.class );
    }

    /**
     * Looks up a display name for a device class id under message key common.equipment.types.<id>,
     * and falls back to the raw id when no message is found.
     */
    private String getDeviceClassName(String key) {
        String name = OWMSGQuery.fetchMessage( "common.equipment.types." + key, 1L );
        return name != null ? name : key;
    }

    /**
     * A missing property or a null map returns defaultValue. Otherwise Boolean.parseBoolean gives
     * true only for a case-insensitive "true".
     */
    private boolean hasLicenseProperty(String propertyName, boolean defaultValue) {
        boolean retVal = defaultValue;
        String val = null;
        try {
            val = licenseProperties.get( propertyName );
            if (val != null) {
                val.trim();
            }
            if (val != null) {
                retVal = Boolean.parseBoolean( val );
            }
        } catch (Exception _e) {
            LOG.debug( "getLicenseProperty could not convert to boolean value; " + val + " -- " + _e.toString() );
        }
        return retVal;
    }

    /**
     * Converts the value through EquipmentMgr.getRTMMaximum. A missing property or a null map
     * throws inside the try and yields the default, as does any conversion error, which is how
     * getRTMInfo skips keys that are not RTM limits.
     */
    private int getLicenseProperty(String pPropertyName, int pDefaultValue) {
        int retVal = pDefaultValue;
        try {
            String val = licenseProperties.get( pPropertyName ).trim();
            if (val != null && !val.isEmpty()) {
                retVal = EquipmentMgr.getRTMMaximum( val );
            }
        } catch (Exception e) {
            LOG.debug( "getLicenseProperty could not convert to integer value; " + e.toString() );
        }
        return retVal;
    }

    /**
     * Once any license has had RTMEnabled true, every later valid license contributes category
     * limits. The first license that mentions a category creates its RTMData with a BOM count, and
     * later licenses only add to that maximum, with -1 sticky. For example, Class limits 5 then 10
     * give 15, 5 then -1 give -1, and -1 then 10 stays -1.
     */
    public RTMInfo getRTMInfo() {
        RTMInfo rtmInfo = new RTMInfo();
        Map<String, RTMData> rtmDataMap = Maps.newHashMap();
        int totalMax = 0;
        int limit = 0;
        boolean rtmEnabled = false;
        try {
            if (licenseServer == null) { licenseServer = new OWLicenseServer(); }
            List<RTMData> rtmModel = Lists.newArrayList();
            // The model list is attached before it is filled, so entries added below still appear
            // in rtmInfo if a later step throws.
            rtmInfo.setModel( rtmModel );
            List<IOWProductLicense> rtmlicenses = licenseServer.getAllLicenses();
            for (IOWProductLicense rtmLicense : rtmlicenses) {
                // The cast gives access to getAppProps; a license of another class throws here and
                // ends the whole loop in the outer catch.
                OWProductLicense license = (OWProductLicense) rtmLicense;
                licenseProperties = license.getAppProps();
                limit = getLicenseProperty( "RTMTotal", 0 );
                totalMax = (limit == -1) ? -1 : totalMax + limit;
                // The enabled flag latches: once true, it stays true for all remaining licenses,
                // even those without RTMEnabled.
                if (!rtmEnabled) {
                    rtmEnabled = hasLicenseProperty( "RTMEnabled", false );
                }
                if (rtmEnabled) {
                    if (rtmLicense.isValidLicense()) {
                        if (licenseProperties != null) {
                            // Only equipment in one of these administrative states is counted.
                            List<String> rtmStates = Lists.newArrayList();
                            rtmStates.add( "Maintenance" );
                            rtmStates.add( "Normal" );
                            rtmStates.add( "Bootstrap Required" );
                            OWBOMAttribValueOperator avo = new OWBOMAttribValueOperator( "AdministrativeState", "IN", rtmStates );

                            for (String rtmName : licenseProperties.keySet()) {
                                // Every property key is tried, and keys with a zero or
                                // unconvertible value are skipped. The assignment here replaces
                                // the RTMTotal value read above.
                                if ((limit = getLicenseProperty( rtmName, 0 )) == 0) {
                                    continue;
                                }
                                // Entries are keyed by the full property name, so the same
                                // category in several licenses shares one entry and one BOM count.
                                RTMData rtmData = (RTMData) rtmDataMap.get( rtmName );
                                boolean needsCount = false;
                                if (rtmData == null) {
                                    rtmData = new RTMData();
                                    needsCount = true;
                                }
                                if (rtmName.startsWith( "RTMClass-" )) {
                                    if (needsCount) {
                                        // Drops the 9-character RTMClass- prefix, e.g. RTMClass-12
                                        // gives id 12, which is then resolved to a display name.
                                        String id = rtmName.substring( 9 );
                                        rtmData.setType( RTM_TYPE_CLASS );
                                        rtmData.setCategory( getDeviceClassName( id ) );
                                        rtmData.setMaximum( limit );
                                        // Counts EquipmentManager objects whose RTMClass equals
                                        // the id and whose state is in the listed states.
                                        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs( "RedCell.Config.EquipmentManager", new OWBOMAttribValueOperator( "RTMClass", "=", id ), false );
                                        query.addAttribValueOperator( avo );
                                        rtmData.setCurrentCount( bom.getCount( query ) );
                                        rtmModel.add( rtmData );
                                        rtmDataMap.put( rtmName, rtmData );
                                    } else {
                                        if (limit == -1) {
                                            rtmData.setMaximum( limit );
                                        } else if (rtmData.getMaximum() > -1) {
                                            rtmData.setMaximum( rtmData.getMaximum() + limit );
                                        }
                                    }
                                } else if (rtmName.startsWith( "RTMVendor-" )) {
                                    if (needsCount) {
                                        // Drops the 10-character RTMVendor- prefix; the vendor
                                        // text itself becomes the category.
                                        String id = rtmName.substring( 10 );
                                        rtmData.setType( RTM_TYPE_VENDOR );
                                        rtmData.setCategory( id );
                                        rtmData.setMaximum( rtmData.getMaximum() + limit );
                                        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs( "RedCell.Config.EquipmentManager", new OWBOMAttribValueOperator( "RTMVendor", "=", id ), false );
                                        query.addAttribValueOperator( avo );
                                        rtmData.setCurrentCount( bom.getCount( query ) );
                                        rtmModel.add( rtmData );
                                        rtmDataMap.put( rtmName, rtmData );
                                    } else {
                                        if (limit == -1) {
                                            rtmData.setMaximum( limit );
                                        } else if (rtmData.getMaximum() > -1) {
                                            rtmData.setMaximum( rtmData.getMaximum() + limit );
                                        }
                                    }
                                } else if (rtmName.startsWith( "RTMModel-" )) {
                                    if (needsCount) {
                                        // Drops the 9-character RTMModel- prefix.
                                        String id = rtmName.substring( 9 );
                                        rtmData.setType( RTM_TYPE_MODEL );
                                        rtmData.setCategory( id );
                                        rtmData.setMaximum( limit );
                                        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs( "RedCell.Config.EquipmentManager", new OWBOMAttribValueOperator( "RTMModel", "=", id ), false );
                                        query.addAttribValueOperator( avo );
                                        rtmData.setCurrentCount( bom.getCount( query ) );
                                        rtmModel.add( rtmData );
                                        rtmDataMap.put( rtmName, rtmData );
                                    } else {
                                        if (limit == -1) {
                                            rtmData.setMaximum( limit );
                                        } else if (rtmData.getMaximum() > -1) {
                                            rtmData.setMaximum( rtmData.getMaximum() + limit );
                                        }
                                    }
                                } else if (rtmName.startsWith( "RTMFamily-" )) {
                                    if (needsCount) {
                                        // Drops the 10-character RTMFamily- prefix.
                                        String id = rtmName.substring( 10 );
                                        rtmData.setType( RTM_TYPE_FAMILY );
                                        rtmData.setCategory( id );
                                        rtmData.setMaximum( limit );
                                        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs( "RedCell.Config.EquipmentManager", new OWBOMAttribValueOperator( "RTMFamily", "=", id ), false );
                                        query.addAttribValueOperator( avo );
                                        rtmData.setCurrentCount( bom.getCount( query ) );
                                        rtmModel.add( rtmData );
                                        rtmDataMap.put( rtmName, rtmData );
                                    } else {
                                        if (limit == -1) {
                                            rtmData.setMaximum( limit );
                                        } else if (rtmData.getMaximum() > -1) {
                                            rtmData.setMaximum( rtmData.getMaximum() + limit );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            rtmInfo.setEnabled( rtmEnabled );
            // Totals and expirations are added after the category loop and run only if that loop
            // did not throw.
            getCountRTMInfo( rtmInfo );
            setRTMExpirationInfo( rtmInfo );
        } catch (Exception e) {
            LOG.error( "", e );
        }
        return rtmInfo;
    }

    /**
     * Builds two parallel lists, one date and one count for each expiration. The count is the RTM
     * total lost at that date: 100 before and 60 after gives 40, and a before total of -1 passes
     * through as -1.
     */
    private void setRTMExpirationInfo(RTMInfo rtmInfo) {
        IEquipmentMgr57 eqpMgr = (IEquipmentMgr57) Factory.getInstance( IEquipmentMgr57.class );
        List<Date> rtmExpDates = Lists.newArrayList();
        List<Integer> rtmExpCounts = Lists.newArrayList();
        for (RTMExpirationInfo rtmExp : eqpMgr.getRTMExpDatesAndTotals()) {
            rtmExpDates.add( rtmExp.getExpirationDate() );
            rtmExpCounts.add( rtmExp.getRtmTotalBefore() == -1 ? rtmExp.getRtmTotalBefore() : rtmExp.getRtmTotalBefore() - rtmExp.getRtmTotalAfter() );
        }
        rtmInfo.setRtmExpDates( rtmExpDates );
        rtmInfo.setRtmExpCounts( rtmExpCounts );
    }

    /**
     * Sums every RTMTotal value from the license utility, and the first negative value replaces
     * the sum and stops the loop. For example, 50 and 25 give 75, while 50 and -1 give -1, which
     * is shown as Unlimited. On failure, the fields already set on rtmInfo are kept.
     */
    public void getCountRTMInfo(RTMInfo rtmInfo) {
        int totalMax = 0;
        try {
            ILicenseUtility54 licenseUtility = (ILicenseUtility54) UtilityFactory.getLicenseUtility();
            List<String> rtmTotalProps = licenseUtility.getLicenseProperties( "RTMTotal" );
            for (String countString : rtmTotalProps) {
                int count = EquipmentMgr.getRTMMaximum( countString );
                if (count < 0) {
                    totalMax = count;
                    break;
                }
                totalMax += count;
            }
            IEquipmentMgr57 eqMgr = (IEquipmentMgr57) Factory.getInstance( IEquipmentMgr57.class );
            rtmInfo.setCurrentRTMTotal( eqMgr.getCurrentRTMTotalCount() );
            rtmInfo.setCurrentResourceTotal( eqMgr.getCurrentResourceCount() );
            rtmInfo.setMaximumRTM( ((totalMax != -1) ? String.valueOf( totalMax ) : "Unlimited") );
        } catch (Exception e) {
            LOG.error( "", e );
        }
    }

}
