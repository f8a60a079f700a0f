// Stand-in for the host platform: the traffic retention settings management bean.
package com.obviro.netflow.tai.retention;

public interface INetFlowRetentionMBean {

    boolean getUseEstimatesForQueries();
}
