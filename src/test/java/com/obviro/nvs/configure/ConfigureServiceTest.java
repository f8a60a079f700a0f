/*
 * Exercises the configure service through the running web application. A request for a known
 * service number starts a background job whose outcome arrives later as a message. An unknown
 * service number is refused at once and gets no token. Configuration data for a device whose
 * driver offers no services comes back as an error with no data.
 */
package com.obviro.nvs.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.configure.IConfigureService;
import com.obviro.nvsi.configure.model.ConfigureParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.Message;

import org.junit.Test;

public class ConfigureServiceTest {

    /**
     * Casts the raw interface class to its Object-typed form here, so the tests get a typed
     * service without repeating the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static IConfigureService<Object> service() throws Exception {
        return WebAppServer.service(IConfigureService.class);
    }

    @Test
    public void runsTheConfigurationInTheBackgroundAndReportsThatTheDriverFailedIt() throws Exception {
        // Service number 1 is accepted, and the call returns before the job ends, with no response
        // and a token naming the job.
        ReturnParams started = service().configure("device-1", "lab-driver", 1, null);

        assertNull(started.getResponse());
        assertNotNull(started.getToken());
        // No device driver is installed here, so the configuration fails.
        Message done = WebAppServer.awaitMessage("Configuration: Host Name Failed.");
        // The token returned at the start must equal the job id in the failure message's payload,
        // which ties that message to this request.
        assertEquals(started.getToken(), ((JobPayload) done.getPayload()).getId());
        assertEquals("Configuration Failed.", ((JobPayload) done.getPayload()).getError().getMessage());
    }

    @Test
    public void refusesAnUnknownServiceAndEquipmentWhoseDriverOffersNoServices() throws Exception {
        // Service number 999 is refused synchronously with an error response and a null token, so
        // no job is started for it.
        ReturnParams unknown = service().configure("device-1", "lab-driver", 999, null);
        assertEquals("Error fetching service enumerations.", unknown.getResponse().getMessage());
        assertNull(unknown.getToken());

        // The same device's configuration data comes back with an ERROR response and null data,
        // because its driver offers no services.
        ConfigureParams data = service().getConfigurationData("device-1");
        assertEquals(NVSErrorType.ERROR, data.getResponse().getType());
        assertNull(data.getData());
    }
}
