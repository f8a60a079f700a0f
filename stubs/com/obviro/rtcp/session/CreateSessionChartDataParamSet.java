// Stand-in for the host platform: the parameters of the rule that makes the chart lines of an RTCP session.
package com.obviro.rtcp.session;

import com.obviro.redcell.rci.chart.RCChartEntity;
import com.obviro.runtime.OWSet;

public class CreateSessionChartDataParamSet {

    private String sessionOID;

    public void setSessionOID(String sessionOID) {
        this.sessionOID = sessionOID;
    }

    private OWSet<RCChartEntity> gatewayLineData = new OWSet<RCChartEntity>(RCChartEntity.class);

    public OWSet<RCChartEntity> getGatewayLineData() {
        return gatewayLineData;
    }
}
