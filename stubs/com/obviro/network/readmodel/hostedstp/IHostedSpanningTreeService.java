// Stand-in for the host platform: a service of the network read model (what devices reported).
package com.obviro.network.readmodel.hostedstp;


import java.util.List;
public interface IHostedSpanningTreeService {

    List<PerPortMacHostedStpData> findPerPortMacHostedStpDataByDevice(String deviceOid);

    List<PerPortMacHostedStpData> findPerPortMacHostedStpDataByPort(String portOid);
}
