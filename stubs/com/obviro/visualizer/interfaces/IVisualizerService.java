// Stand-in for the host platform: the visualizer: views of the graph around an entity.
package com.obviro.visualizer.interfaces;

import com.obviro.visualizer.interfaces.dto.VGraphView;

public interface IVisualizerService {

    VGraphView loadViewByContext(String entityName, String viewId);
}
