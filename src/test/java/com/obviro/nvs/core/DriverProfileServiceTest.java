/*
 * Checks that, with no device driver installed, the driver profile service lists no profiles and
 * returns null for every per-family lookup.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IDriverProfileService;

import org.junit.Test;

public class DriverProfileServiceTest {

    @Test
    public void answersNoDriverWhereNoneIsInstalled() throws Exception {
        IDriverProfileService service = WebAppServer.service(IDriverProfileService.class);

        // The profile list comes back empty rather than null, unlike the per-family lookups below.
        assertTrue(service.getProfiles().isEmpty());
        // a device family without a driver supports nothing
        assertNull(service.getDriverModels("acme"));
        assertNull(service.getOSVersions("acme"));
        assertNull(service.getInterfaces("acme"));
        assertNull(service.getProfileData("acme"));
    }
}
