// Stand-in for the host platform: a service of the network read model (what devices reported).
package com.obviro.network.readmodel.hostedvlan;


import java.util.List;
public interface IHostedVlanService {

    List<Integer> findHostedVlansByDevice(String deviceId);

    EthernetPortHostedVlanData findEthernetPortHostedVlanDataByPort(String portId);
}
