/*
 * Remote service interface that returns a VGraphView for an entity name and a view id.
 */
package com.obviro.nvsi.visualization;

import com.obviro.core.config.annotations.Service;
import com.obviro.visualizer.interfaces.dto.VGraphView;

@Service("com.obviro.nvs.visualization.VisualizationService")
public interface IVisualizationService {

    VGraphView getGraph(String entityName, String viewId);
}
