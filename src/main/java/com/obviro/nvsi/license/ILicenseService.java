/*
 * Declares reads of all licences, of one product's licences and of a summary, plus scanning a URL
 * and adding licences from it.
 */
package com.obviro.nvsi.license;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;

import java.util.Date;

/**
 * The product licences as the server reports them, and their registration.
 */
@Service("com.obviro.nvs.license.LicenseServiceImpl")
public interface ILicenseService {

    LicenseParams getAllLicenses();

    SimpleModelParams<License> getProductLicenses(String product);

    LicenseScanInfo scanLicense(String url);

    ReturnParams addLicenseFromUrl(String url);

    /**
     * Overload that also passes an activateOn date, which the one-argument form lacks.
     */
    ReturnParams addLicenseFromUrl(String url, Date activateOn);

    LicenseInfo getLicenseSummary();
}
