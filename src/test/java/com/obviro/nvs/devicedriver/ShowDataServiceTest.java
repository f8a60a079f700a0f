/*
 * Checks that, for a driver with no show data, both the supported types and a data request answer
 * with the same fixed no-data text instead of failing.
 */
package com.obviro.nvs.devicedriver;

import static org.junit.Assert.assertEquals;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.devicedriver.IShowDataService;

import org.junit.Test;

public class ShowDataServiceTest {

    @Test
    public void aDriverWithoutShowDataHasNoDataToShow() throws Exception {
        IShowDataService service = WebAppServer.service(IShowDataService.class);

        assertEquals("No data is available to display", service.getSupportTypes("lab-driver", "device-1").getData());
        assertEquals("No data is available to display", service.getData("lab-driver", "device-1", "interfaces").getData());
    }
}
