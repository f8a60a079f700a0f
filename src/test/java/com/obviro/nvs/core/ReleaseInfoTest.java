package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IReleaseInfo;
import com.obviro.nvsi.core.model.ReleaseInfoDTO;

import org.junit.Test;

public class ReleaseInfoTest {

    @Test
    public void reportsTheVersionsOfTheBridgeAndThePackage() throws Exception {
        IReleaseInfo service = WebAppServer.service(IReleaseInfo.class);
        System.setProperty("oware.installed.package.name", "NetView");
        assertNull(service.getServerProducts().getPackageDescription());

        System.setProperty("oware.installed.package.version", "7.4.1");
        ReleaseInfoDTO info = service.getServerProducts();
        assertEquals("NetView 7.4.1", info.getPackageDescription());
        assertEquals("NetView", service.getPackageName());
        assertTrue(info.getBridgeVersion(), info.getBridgeVersion().startsWith("NVSI (Web -> Redcell Bridge) "));
        // no component is installed beside the bridge
        assertTrue(info.getComponents().isEmpty());
        // nor any device driver
        assertNull(service.getDriverInfo("acme"));
    }
}
