// Stand-in for the host platform: a saved traffic view.
package com.obviro.netflow.forms;

import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAViewConfigDTO;
import com.obviro.netflow.api.model.TAViewDTO;

public class TAViewConfig {

    private String chartType;

    private TAContextDTO context;

    public void setContext(TAContextDTO context) {
        this.context = context;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public TAViewConfigDTO toDTO() {
        TAViewConfigDTO dto = new TAViewConfigDTO();
        TAViewDTO view = new TAViewDTO();
        view.setChartType(chartType);
        dto.setCurrentView(view);
        dto.setContext(context);
        return dto;
    }
}
