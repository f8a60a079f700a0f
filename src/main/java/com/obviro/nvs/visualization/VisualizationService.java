/*
 * Serves graph views for an entity by passing the entity name and view id straight to the
 * visualizer service.
 */
package com.obviro.nvs.visualization;

import com.obviro.common.binder.Factory;
import com.obviro.nvsi.visualization.IVisualizationService;
import com.obviro.visualizer.interfaces.IVisualizerService;
import com.obviro.visualizer.interfaces.dto.VGraphView;

public class VisualizationService implements IVisualizationService {
    @Override
    public VGraphView getGraph(String entityName, String viewId) {
        // The service is looked up from the Factory on every call rather than kept in a field.
        IVisualizerService visualizerService = Factory.getInstance(IVisualizerService.class);
        return visualizerService.loadViewByContext(entityName, viewId);
    }
}
