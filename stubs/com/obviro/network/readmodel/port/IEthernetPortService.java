// Stand-in for the host platform: a service of the network read model (what devices reported).
package com.obviro.network.readmodel.port;


import java.util.List;
public interface IEthernetPortService {

    List<VlanEndpoint> findVlanEndpointsByDeviceAndVlan(String deviceId, int vlanId);

    List<VlanSettingData> findVlanSettingDataByDevice(String deviceId);
}
