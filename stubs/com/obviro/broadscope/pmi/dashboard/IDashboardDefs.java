// Stand-in for the host platform: the kinds of dashboard views and components; stored views keep each as its ordinal.
package com.obviro.broadscope.pmi.dashboard;

public interface IDashboardDefs {

    enum ComponentType {
        LINE, BAR, GAUGE, AT_RISK, AT_RISK_CHILDREN, TABLE
    }

    enum DashboardViewType {
        SCROLL, FIT_TO_SCREEN, TOP_TALKERS
    }

    enum DataSourceType {
        RAW, HOURLY, DAILY, WEEKLY
    }

    enum DisplayType {
        CHART, TABLE
    }

    enum ThresholdDisplayType {
        NONE, LINES, BANDS
    }
}
