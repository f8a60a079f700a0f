/*
 * Converts a product license into a License model. It copies the identifying fields and key
 * validity, and resolves the expiration as both a Date and a display string, each with a fallback.
 * It then attaches up to five property maps, each tagged with its property type.
 */
package com.obviro.nvs.license.function;

import com.obviro.common.function.Function;
import com.obviro.core.license.IOWProductLicense;
import com.obviro.nvsi.license.ILicenseDefs;
import com.obviro.nvsi.license.License;

import java.util.Date;
import java.util.SortedMap;

public class LicenseFunction extends Function<IOWProductLicense, License> {

    /**
     * Returns a new instance on every call, since the function keeps no state between conversions.
     */
    public static LicenseFunction get() {
        return new LicenseFunction();
    }

    @Override
    public License apply(IOWProductLicense prodLicense) {
        // Stays null when getExpirationDate throws; that failure is swallowed and the conversion
        // carries on.
        Date expirationDate = null;
        try {
            expirationDate = prodLicense.getExpirationDate();
        } catch (Exception e) {}

        String displayDate = "";
        // Throwable is caught, so any failure of the display getter, Errors included, falls back
        // to the raw getExpiration value.
        try {
            displayDate = prodLicense.getExpirationDateForDisplay();
        } catch (Throwable t) {
            displayDate = prodLicense.getExpiration();
        }

        License license = new License(prodLicense.getName(),
                prodLicense.getDescription(), prodLicense.getEdition(),
                displayDate,
                expirationDate, prodLicense.getIp(), prodLicense.getKey(),
                prodLicense.getUser(), prodLicense.getVersion(),
                prodLicense.isValidKey(), prodLicense.getScheme());

        license.setExpirationString(displayDate);
        license.setActivation(prodLicense.getActivationDateString());

        // The raw cast accepts whatever getAppProps returns; a map that is not a SortedMap fails
        // here with ClassCastException.
        SortedMap<String, String> allProps = (SortedMap) prodLicense.getAppProps();
        // Null or empty maps are skipped, so a property type is added only when it has entries;
        // the same check repeats for the four maps below.
        if (allProps != null && allProps.size() > 0) {
            license.addProperty(allProps, ILicenseDefs.PropertyType.STANDARD);
        }
        SortedMap<String, String> cats = prodLicense.getProductPropertyCategories();
        if (cats != null && cats.size() > 0) {
            license.addProperty(cats, ILicenseDefs.PropertyType.CATEGORY);
        }
        SortedMap<String, String> skuProps = prodLicense.getProductPropertySkus();
        if (skuProps != null && skuProps.size() > 0) {
            license.addProperty(skuProps, ILicenseDefs.PropertyType.SKU);
        }
        SortedMap<String, String> descProps = prodLicense.getProductPropertyDescriptionsMap();
        if (descProps != null && descProps.size() > 0) {
            license.addProperty(descProps, ILicenseDefs.PropertyType.DESC);
        }
        SortedMap<String, String> typeProps = prodLicense.getProductPropertyTypes();
        if (typeProps != null && typeProps.size() > 0) {
            license.addProperty(typeProps, ILicenseDefs.PropertyType.TYPE);
        }

        return license;
    }
}
