/*
 * With no key-metric driver installed, the KPI definitions for an equipment come back marked
 * unsupported, with neither definitions nor an error response.
 */
package com.obviro.nvs.performance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.performance.IKPIService;
import com.obviro.nvsi.performance.KPIReturnParams;

import org.junit.Test;

public class KPIServiceTest {

    @Test
    public void equipmentWithoutAKeyMetricDriverHasNoKpiDefinitions() throws Exception {
        KPIReturnParams definitions = WebAppServer.service(IKPIService.class)
                .getKpiDefinitions("EquipmentManager::kpi-router");

        // no device driver is installed, so the KPI service is not supported, and that is no error
        assertFalse(definitions.isKpiSupported());
        // Unsupported is answered with null definitions and no response object at all, rather than
        // with an error.
        assertNull(definitions.getDefinitions());
        assertNull(definitions.getResponse());
    }
}
