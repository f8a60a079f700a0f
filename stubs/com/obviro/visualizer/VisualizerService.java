// Stand-in for the host platform: the visualizer. It draws the graph from the links it discovers
// between devices; no device is discovered here, so a view has no nodes and no links.
package com.obviro.visualizer;

import com.obviro.visualizer.interfaces.IVisualizerService;
import com.obviro.visualizer.interfaces.dto.VGraphView;

public class VisualizerService implements IVisualizerService {

    @Override
    public VGraphView loadViewByContext(String entityName, String viewId) {
        return new VGraphView(entityName, viewId);
    }
}
