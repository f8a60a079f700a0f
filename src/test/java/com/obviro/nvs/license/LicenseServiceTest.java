/*
 * Checks that the license service refuses license files fetched from URLs and then reports an
 * empty license set. Both documents served through LoopbackFiles are rejected with a register
 * error, and a URL to a file that is not served fails with a write error. With nothing registered,
 * the listing is empty, RTM is disabled and the summary shows an expiring license with no days
 * left.
 */
package com.obviro.nvs.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.license.ILicenseService;
import com.obviro.nvsi.license.LicenseInfo;
import com.obviro.nvsi.license.LicenseParams;
import com.obviro.nvsi.transport.ReturnParams;

import org.junit.Test;

public class LicenseServiceTest {

    @Test
    public void licencesAreReportedAsTheServerHasThemAndNoneIsAccepted() throws Exception {
        ILicenseService service = WebAppServer.service(ILicenseService.class);
        String first = LoopbackFiles.serve("first.xml", "<licenses><license PRODUCT=\"RTM\"/></licenses>");
        String second = LoopbackFiles.serve("second.xml", "<licenses><license PRODUCT=\"TFA\"/></licenses>");

        for (String url : new String[] { first, second }) {
            ReturnParams added = service.addLicenseFromUrl(url);
            assertFalse(added.isSuccess());
            assertTrue(added.getResponse().getMessage().startsWith("Error register license."));
        }
        // Only the file name changes, so the host and path stay valid and the missing file is what
        // fails, giving the write error rather than the register error.
        ReturnParams missing = service.addLicenseFromUrl(first.replace("first.xml", "missing.xml"));
        assertEquals("Unable to write file to server.", missing.getResponse().getMessage());

        LicenseParams all = service.getAllLicenses();
        assertTrue(all.isSuccess());
        assertTrue(all.getModel().isEmpty());
        assertFalse(all.getRtmInfo().isEnabled());
        assertTrue(service.getProductLicenses("RTM").getModel().isEmpty());

        // With no license accepted, the summary reports expiry, 0 remaining days and a warning due
        // today.
        LicenseInfo summary = service.getLicenseSummary();
        assertTrue(summary.isExpires());
        assertEquals(0, summary.getRemainingDays());
        assertTrue(summary.isWarnToday());
    }
}
