/*
 * Asks the visualization service for the graph of entity "EquipmentManager" in view "topology". It
 * checks that the returned view carries back the same entity name and view id, and that its node
 * list is empty.
 */
package com.obviro.nvs.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.visualization.IVisualizationService;
import com.obviro.visualizer.interfaces.dto.VGraphView;

import org.junit.Test;

public class VisualizationServiceTest {

    @Test
    public void theGraphOfAnEntityIsItsViewWithNothingDiscovered() throws Exception {
        VGraphView view = WebAppServer.service(IVisualizationService.class).getGraph("EquipmentManager", "topology");
        assertEquals("EquipmentManager", view.getEntityName());
        assertEquals("topology", view.getViewId());
        assertTrue(view.getNodes().isEmpty());
    }
}
