// Stand-in for the host platform: a saved traffic view.
package com.obviro.netflow.forms;

import com.obviro.netflow.api.model.TAViewConfigDTO;
import com.obviro.netflow.api.model.TAViewDTO;

public class TAViewConfig {

    private String chartType;

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public TAViewConfigDTO toDTO() {
        TAViewConfigDTO dto = new TAViewConfigDTO();
        TAViewDTO view = new TAViewDTO();
        view.setChartType(chartType);
        dto.setCurrentView(view);
        return dto;
    }
}
