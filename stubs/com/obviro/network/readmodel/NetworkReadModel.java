// Stand-in for the host platform: the network read model, what the host learns from devices
// (bridge tables, VLANs, spanning tree). The stand-in has no device, so it has learnt nothing:
// every list is empty and no port has VLAN data.
package com.obviro.network.readmodel;

import com.obviro.network.readmodel.aft.AftData;
import com.obviro.network.readmodel.aft.ITransparentBridgingEntryService;
import com.obviro.network.readmodel.hostedstp.IHostedSpanningTreeService;
import com.obviro.network.readmodel.hostedstp.PerPortMacHostedStpData;
import com.obviro.network.readmodel.hostedvlan.EthernetPortHostedVlanData;
import com.obviro.network.readmodel.hostedvlan.IHostedVlanService;
import com.obviro.network.readmodel.port.IEthernetPortService;
import com.obviro.network.readmodel.port.VlanEndpoint;
import com.obviro.network.readmodel.port.VlanSettingData;

import java.util.ArrayList;
import java.util.List;

public class NetworkReadModel
        implements ITransparentBridgingEntryService, IHostedSpanningTreeService, IHostedVlanService, IEthernetPortService {

    @Override
    public List<AftData> findAftDataByPort(String portOid) {
        return new ArrayList<AftData>();
    }

    @Override
    public List<PerPortMacHostedStpData> findPerPortMacHostedStpDataByDevice(String deviceOid) {
        return new ArrayList<PerPortMacHostedStpData>();
    }

    @Override
    public List<PerPortMacHostedStpData> findPerPortMacHostedStpDataByPort(String portOid) {
        return new ArrayList<PerPortMacHostedStpData>();
    }

    @Override
    public List<Integer> findHostedVlansByDevice(String deviceId) {
        return new ArrayList<Integer>();
    }

    @Override
    public EthernetPortHostedVlanData findEthernetPortHostedVlanDataByPort(String portId) {
        throw new IllegalArgumentException("No VLAN data learnt for port " + portId);
    }

    @Override
    public List<VlanEndpoint> findVlanEndpointsByDeviceAndVlan(String deviceId, int vlanId) {
        return new ArrayList<VlanEndpoint>();
    }

    @Override
    public List<VlanSettingData> findVlanSettingDataByDevice(String deviceId) {
        return new ArrayList<VlanSettingData>();
    }
}
