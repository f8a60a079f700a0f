// Stand-in for the host platform: reads and writes the stored form of traffic views.
package com.obviro.netflow.views;

import com.obviro.netflow.business.TAContext;
import com.obviro.netflow.forms.TAViewConfig;

public class ViewUtil {
    private static final String CHART_PREFIX = "<chart type=\"";

    /** The view kept in a view component: the context of its context XML, the chart type of its chart XML. */
    public static TAViewConfig getViewConfig(ViewComponentObject comp) {
        TAViewConfig config = new TAViewConfig();
        Object chartXML = comp.readProperty("com.obviro.netflow.persistence.TAViewComponent_ChartXML");
        if (chartXML != null && chartXML.toString().startsWith(CHART_PREFIX)) {
            String rest = chartXML.toString().substring(CHART_PREFIX.length());
            config.setChartType(rest.substring(0, rest.indexOf('"')));
        }
        Object contextXML = comp.readProperty("com.obviro.netflow.persistence.TAViewComponent_ContextXML");
        if (contextXML != null) {
            config.setContext(TAContext.fromXML(contextXML.toString()).toDTO());
        }
        return config;
    }

    public static String getChartXML(String chartType) {
        return chartType == null ? null : CHART_PREFIX + chartType + "\"/>";
    }
}
