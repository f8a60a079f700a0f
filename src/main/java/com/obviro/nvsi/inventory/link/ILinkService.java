/*
 * Declares reads of link data for a device or port: MAC addresses, VLAN ids, VLAN endpoints with
 * port display data, and STP data.
 */
package com.obviro.nvsi.inventory.link;

import com.obviro.core.config.annotations.Service;
import com.obviro.network.readmodel.hostedvlan.EthernetPortHostedVlanData;
import com.obviro.network.readmodel.port.VlanEndpoint;
import com.obviro.nvsi.transport.SimpleModelParams;

@Service("com.obviro.nvs.inventory.link.LinkServiceImpl")
public interface ILinkService {

    SimpleModelParams<MacAddress> getMacAddresses(String portOid);

    SimpleModelParams<Integer> getEquipmentVlanData(String deviceId);

    /**
     * Returns the endpoints as the list, and per-port VlanPortData in the string-keyed map of
     * VlanParams.
     */
    VlanParams<VlanEndpoint, VlanPortData> getVlanData(String deviceId, int vlanId, boolean fetchSettings);

    VlanParams<VlanEndpoint, VlanPortData> getVlanPortData(String deviceId);

    SimpleModelParams<StpData> getStpData(String entityType, String oid);

    VlanParams<EthernetPortHostedVlanData, VlanPortData> getPortVlanData(String portId);
}
