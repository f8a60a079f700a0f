/*
 * Checks that the SupportAssist service, with no device driver behind it, refuses to save settings
 * and leaves them unset, answers a proxy test with an error that carries a message, and still
 * turns a device opt-in into a background job that finishes.
 */
package com.obviro.nvs.supportassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.supportassist.ISupportAssist;
import com.obviro.nvsi.supportassist.model.SupportAssistConfigData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;

import java.util.Arrays;

import org.junit.Test;

/** The SupportAssist settings belong to a device driver that this server does not have. */
public class SupportAssistTest {

    @Test
    public void withoutTheDriverSettingsStayEmptyAndOptInJobsEnd() throws Exception {
        ISupportAssist service = WebAppServer.service(ISupportAssist.class);

        SupportAssistConfigData data = new SupportAssistConfigData();
        data.setIntegrationType("Warranty");
        data.setProxyHost("127.0.0.1");
        // The refused save must leave nothing behind, so the read that follows finds no
        // integration type even though one was set on the data.
        assertFalse(service.saveSupportAssistConfigs(data).isSuccess());
        assertNull(service.getSupportAssistConfigs().getIntegrationType());

        ValidationParams proxy = service.testProxyServerConfigs("127.0.0.1", "http", 3128, "lab", "secret");
        assertEquals(ValidationResultType.ERROR, proxy.getResult());
        assertNotNull(proxy.getMessage());

        // The opt-in gives back only a token for a job. The test requires just that the job ends,
        // not that either target succeeds.
        ReturnParams optIn = service.optInForDevices(Arrays.asList("EquipmentManager::lab-1", "EquipmentManager::lab-2"));
        assertNotNull(WebAppServer.awaitJob(optIn.getToken()));
    }
}
