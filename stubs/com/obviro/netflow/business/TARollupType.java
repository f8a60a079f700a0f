// Stand-in for the host platform: the rollup period of traffic data points.
package com.obviro.netflow.business;

public enum TARollupType {
    OneMinute, TenMinute, Hourly, Daily, Weekly
}
