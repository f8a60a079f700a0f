/*
 * Checks that the release info service reports the running package as nvs-bridge, with the version
 * taken from a system property. Without that property, no package description or components are
 * reported. The second test clears the property and restores it in a finally block.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IReleaseInfo;
import com.obviro.nvsi.core.model.ReleaseInfoDTO;
import com.google.common.collect.Lists;

import org.junit.Test;

public class ReleaseInfoTest {

    /**
     * Name of the system property holding the installed package version, which both tests read and
     * the second one clears.
     */
    private static final String VERSION = "oware.installed.package.version";

    @Test
    public void reportsTheBridgeAndThePackageThatTheStartSettingsName() throws Exception {
        IReleaseInfo service = WebAppServer.service(IReleaseInfo.class);
        // the build starts the application as the project's own package, as mvn jetty:run does
        String version = System.getProperty(VERSION);

        ReleaseInfoDTO info = service.getServerProducts();
        // The description joins name and version with one space, e.g. "nvs-bridge " followed by
        // the property's value.
        assertEquals("nvs-bridge " + version, info.getPackageDescription());
        assertEquals("nvs-bridge", service.getPackageName());
        // Only the prefix of the bridge version is fixed, and the full string is the assertion
        // message.
        assertTrue(info.getBridgeVersion(), info.getBridgeVersion().startsWith("NVSI (Web -> Redcell Bridge) "));
        // the package is the one component installed
        assertEquals(Lists.newArrayList("nvs-bridge " + version), info.getComponents());
        // and no device driver is
        assertNull(service.getDriverInfo("acme"));
    }

    @Test
    public void aPackageWithoutItsVersionIsNotNamed() throws Exception {
        // clearProperty returns the previous value, which is kept so it can be restored.
        String version = System.clearProperty(VERSION);
        try {
            ReleaseInfoDTO info = WebAppServer.service(IReleaseInfo.class).getServerProducts();
            assertNull(info.getPackageDescription());
            assertTrue(info.getComponents().isEmpty());
        } finally {
            // The value is restored even when an assertion fails, so the other test still reads
            // the version.
            System.setProperty(VERSION, version);
        }
    }
}
