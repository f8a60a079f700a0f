/*
 * Reads link-layer inventory: MAC forwarding entries per port, VLAN membership and VLAN settings
 * per device or port, and spanning-tree data per port or device. It copies read-model records into
 * transport result wrappers. Most public methods build the wrapper first and fill it inside a try
 * block; on any exception they log a warning and set a NORESULTS error response rather than
 * throwing. Read-model services come from the Factory, either on each call or cached in fields by
 * getVlanService and getPortService. The injected DSI service supplies Port entity beans that are
 * attached to VLAN settings, and getVlanData reuses getVlanPortData for its display model.
 */
package com.obviro.nvs.inventory.link;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.network.readmodel.aft.AftData;
import com.obviro.network.readmodel.aft.ITransparentBridgingEntryService;
import com.obviro.network.readmodel.hostedstp.IHostedSpanningTreeService;
import com.obviro.network.readmodel.hostedstp.PerPortMacHostedStpData;
import com.obviro.network.readmodel.hostedvlan.EthernetPortHostedVlanData;
import com.obviro.network.readmodel.hostedvlan.IHostedVlanService;
import com.obviro.network.readmodel.port.IEthernetPortService;
import com.obviro.network.readmodel.port.VlanEndpoint;
import com.obviro.network.readmodel.port.VlanSettingData;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.link.ILinkDefs;
import com.obviro.nvsi.inventory.link.ILinkService;
import com.obviro.nvsi.inventory.link.MacAddress;
import com.obviro.nvsi.inventory.link.StpData;
import com.obviro.nvsi.inventory.link.VlanParams;
import com.obviro.nvsi.inventory.link.VlanPortData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LinkServiceImpl implements ILinkService, ILinkDefs {

    static Logger LOG = OWLog4JUtil.getLogger(LinkServiceImpl.class);

    @Inject
    IOWBOMClient bom;

    @Inject
    IDSIService dsiService;

    /**
     * Not injected: filled on first use by getVlanService and then reused by later calls on this
     * instance.
     */
    IHostedVlanService vLanService;

    /**
     * Not injected: filled on first use by getPortService and then reused by later calls on this
     * instance.
     */
    IEthernetPortService portService;

    @Override
    public SimpleModelParams<MacAddress> getMacAddresses(String portOid) {
        SimpleModelParams<MacAddress> results = new SimpleModelParams<MacAddress>();
        List<MacAddress> macs = Lists.newArrayList();
        // The model list is attached before the lookup, so a null result or an exception still
        // leaves an empty list as the model next to the error.
        results.setModel(macs);
        try {
            // Resolved from the Factory on every call, unlike the VLAN and port services, which
            // are cached in fields.
            ITransparentBridgingEntryService linkModelApi = Factory.getInstance(ITransparentBridgingEntryService.class);
            List<AftData> addresses = linkModelApi.findAftDataByPort(portOid);

            // A null answer is treated differently from an empty list. Null gives a NORESULTS
            // error with an empty model, while an empty list gives an empty model and no error.
            if (addresses != null) {
                for (AftData portData : addresses) {
                    // Each forwarding entry becomes one MacAddress carrying its MAC, instance id
                    // and update value, in the order the service returned them.
                    MacAddress newMacAddress = new MacAddress(portData.macAddress);
                    newMacAddress.setInstanceId(portData.instanceId);
                    newMacAddress.setUpdated(portData.updated);
                    macs.add(newMacAddress);
                }
            } else {
                results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No Mac Adrress data found."));
            }
        } catch (Exception e) {
            LOG.warn("Unable to retrieve mac address information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Error trying to retrieve mac address information"));
        }
        return results;
    }

    /**
     * Gets the vlan list for a device.
     */
    @Override
    public SimpleModelParams<Integer> getEquipmentVlanData(String deviceId) {
        SimpleModelParams<Integer> results = new SimpleModelParams<Integer>();
        try {
            List<Integer> vlanIds = getVlanService().findHostedVlansByDevice(deviceId);
            // On success the model is exactly what the service returned, with no copy or null
            // check.
            results.setModel(vlanIds);
        } catch (Exception e) {
            LOG.warn("Unable to retrieve resource VLAN information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve resource VLAN information"));
            // The failure path also sets an empty list, so callers get a list alongside the error.
            List<Integer> vLans = Lists.newArrayList();
            results.setModel(vLans);
        }
        return results;
    }

    @Override
    public VlanParams<VlanEndpoint, VlanPortData> getVlanData(String deviceId, int vlanId, boolean fetchSettings) {
        VlanParams<VlanEndpoint, VlanPortData> results = new VlanParams<VlanEndpoint, VlanPortData>();
        List<VlanEndpoint> vLans = Lists.newArrayList();
        results.setModel(vLans);
        try {
            List<VlanEndpoint> vlanData = getPortService().findVlanEndpointsByDeviceAndVlan(deviceId, vlanId);
            // Endpoints are appended to the list already set as the model. A null answer makes
            // addAll throw, and the catch below reports that as a retrieval error.
            vLans.addAll(vlanData);

            // Settings are loaded only when requested, through a second query for the whole
            // device. Only the display model from that query is copied over, and its port-keyed
            // map is not filtered to the requested VLAN.
            if (fetchSettings) {
                VlanParams<VlanEndpoint, VlanPortData> portResults = getVlanPortData(deviceId);
                results.setDisplayModel(portResults.getDisplayModel());
            }
        } catch (Exception e) {
            LOG.warn("Unable to retrieve vlan information for vlan id " + vlanId + " address information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve vlan information for vlan id " + vlanId
                    + " address information"));
        }
        return results;
    }

    /**
     * Gets the vlan settings of the ports of a device, keyed by port oid.
     */
    @Override
    public VlanParams<VlanEndpoint, VlanPortData> getVlanPortData(String deviceId) {
        VlanParams<VlanEndpoint, VlanPortData> results = new VlanParams<VlanEndpoint, VlanPortData>();
        List<VlanEndpoint> vLans = Lists.newArrayList();
        results.setModel(vLans);
        try {
            List<VlanSettingData> vlanDisplayModel = getPortService().findVlanSettingDataByDevice(deviceId);
            // Keyed by ethernetPortOid. If two settings records share an oid, the later one
            // replaces the earlier one.
            Map<String, VlanPortData> displayModel = Maps.newHashMap();

            for (VlanSettingData data : vlanDisplayModel) {
                VlanPortData newportData = new VlanPortData(data);
                displayModel.put(data.ethernetPortOid, newportData);
            }

            // The DSI lookup is skipped when there are no settings, so no request is made with an
            // empty id list.
            if (!displayModel.isEmpty()) {
                // Requests Port entities with the attributes listed in PORT_ATRIBUTES from
                // ILinkDefs, using the map keys as ids.
                ReturnParams beansResults = dsiService.getEntitiesByID("Port", Arrays.asList(PORT_ATRIBUTES),
                        Lists.newArrayList(displayModel.keySet()));

                List<BeanEntity> portBeans = beansResults.getResults();
                if (portBeans != null) {
                    for (BeanEntity port : portBeans) {
                        // Each returned bean is matched back to its settings by entity id. For
                        // example, settings for ports A and B lead to a DSI request for A and B,
                        // and the bean with id A is attached to A's VlanPortData.
                        displayModel.get(port.getEntityID()).setPort(port);
                    }
                }
            }
            // Set only after the beans are attached. If an exception occurs earlier, no display
            // model is set and the model stays an empty list.
            results.setDisplayModel(displayModel);
        } catch (Exception e) {
            LOG.warn("Unable to retrieve vlan port information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve vlan port information"));
        }
        return results;
    }

    /**
     * Gets the STP data for a port or an equipment manager.
     */
    @Override
    public SimpleModelParams<StpData> getStpData(String entityType, String oid) {
        // The type must match "Port" or "EquipmentManager" exactly, including case. Any other type
        // returns an error with no model set.
        if (entityType.equals("Port")) {
            return getPortStpData(oid);
        }
        if (entityType.equals("EquipmentManager")) {
            return getEquipmentStpData(oid);
        }
        SimpleModelParams<StpData> results = new SimpleModelParams<StpData>();
        results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Vlan data not supported for this selection."));
        return results;
    }

    /**
     * Loads the per-port STP data of a device.
     */
    private SimpleModelParams<StpData> getEquipmentStpData(String deviceOid) {
        // Builds one StpData for each per-port record the service returns for the device.
        SimpleModelParams<StpData> results = new SimpleModelParams<StpData>();
        List<StpData> stpList = Lists.newArrayList();
        results.setModel(stpList);
        try {
            IHostedSpanningTreeService linkModelApi = Factory.getInstance(IHostedSpanningTreeService.class);
            List<PerPortMacHostedStpData> data = linkModelApi.findPerPortMacHostedStpDataByDevice(deviceOid);
            // A null answer yields a NORESULTS error with an empty list, while an empty answer
            // yields an empty list with no error.
            if (data != null) {
                for (PerPortMacHostedStpData stpData : data) {
                    StpData newStpData = new StpData();
                    // Object fields are copied only when non-null, leaving the StpData defaults
                    // otherwise. Designated port, port oid, instance id and path cost are copied
                    // unconditionally.
                    if (stpData.bridgeAddress != null) {
                        newStpData.setBridgeAddress(stpData.bridgeAddress);
                    }
                    if (stpData.designatedBridge != null) {
                        newStpData.setDesignatedBridge(stpData.designatedBridge);
                    }
                    newStpData.setDesignatedPort(stpData.designatedPort);
                    if (stpData.designatedPortMacAddress != null) {
                        newStpData.setDesignatedPortMacAddress(stpData.designatedPortMacAddress);
                    }
                    if (stpData.designatedRoot != null) {
                        newStpData.setDesignatedRoot(stpData.designatedRoot);
                    }
                    newStpData.setEthernetPortOid(stpData.ethernetPortOid);
                    newStpData.setInstanceId(stpData.instanceId);
                    newStpData.setPathCost(stpData.pathCost);
                    if (stpData.portMacAddress != null) {
                        newStpData.setPortMacAddress(stpData.portMacAddress);
                    }
                    stpList.add(newStpData);
                }
            } else {
                results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No STP data found."));
            }
        } catch (Exception e) {
            LOG.warn("Unable to retrieve device STP insformation information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve device STP insformation information"));
        }

        return results;
    }

    /**
     * Loads the STP data of a port.
     */
    private SimpleModelParams<StpData> getPortStpData(String portOid) {
        // Builds StpData exactly as getEquipmentStpData does, but the records are looked up by
        // port instead of by device.
        SimpleModelParams<StpData> results = new SimpleModelParams<StpData>();
        List<StpData> stpList = Lists.newArrayList();
        results.setModel(stpList);
        try {
            IHostedSpanningTreeService linkModelApi = Factory.getInstance(IHostedSpanningTreeService.class);
            List<PerPortMacHostedStpData> data = linkModelApi.findPerPortMacHostedStpDataByPort(portOid);
            // A null answer yields a NORESULTS error with an empty list, while an empty answer
            // yields an empty list with no error.
            if (data != null) {
                for (PerPortMacHostedStpData stpData : data) {
                    StpData newStpData = new StpData();
                    // Object fields are copied only when non-null, and the remaining fields are
                    // copied as they are, matching the device mapping field for field.
                    if (stpData.bridgeAddress != null) {
                        newStpData.setBridgeAddress(stpData.bridgeAddress);
                    }
                    if (stpData.designatedBridge != null) {
                        newStpData.setDesignatedBridge(stpData.designatedBridge);
                    }
                    newStpData.setDesignatedPort(stpData.designatedPort);
                    if (stpData.designatedPortMacAddress != null) {
                        newStpData.setDesignatedPortMacAddress(stpData.designatedPortMacAddress);
                    }
                    if (stpData.designatedRoot != null) {
                        newStpData.setDesignatedRoot(stpData.designatedRoot);
                    }
                    newStpData.setEthernetPortOid(stpData.ethernetPortOid);
                    newStpData.setInstanceId(stpData.instanceId);
                    newStpData.setPathCost(stpData.pathCost);
                    if (stpData.portMacAddress != null) {
                        newStpData.setPortMacAddress(stpData.portMacAddress);
                    }
                    stpList.add(newStpData);
                }
            } else {
                results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No STP data found."));
            }
        } catch (Exception e) {
            LOG.warn("Unable to retrieve port STP insformation information", e);
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve port STP insformation information"));
        }

        return results;
    }

    /**
     * Looks the service up lazily and caches it. If binding throws, only a message is logged and
     * the field is returned as it stands, which is null if it was never bound. Callers invoke this
     * inside their own try blocks, so a failure there ends as their NORESULTS error.
     */
    private IHostedVlanService getVlanService() {
        try {
            if (vLanService == null) {
                vLanService = Factory.getInstance(IHostedVlanService.class);
            }
        } catch (Exception e) {
            LOG.error("Unable to bind to IHostedVlanService.");
        }
        return vLanService;
    }

    /**
     * Looks the service up lazily and caches it in the same way as getVlanService, returning the
     * field as it stands, which is null if binding never succeeded.
     */
    private IEthernetPortService getPortService() {
        try {
            if (portService == null) {
                portService = Factory.getInstance(IEthernetPortService.class);
            }
        } catch (Exception e) {
            LOG.error("Unable to bind to IEthernetPortService.");
        }
        return portService;
    }

    @Override
    public VlanParams<EthernetPortHostedVlanData, VlanPortData> getPortVlanData(String portId) {
        VlanParams<EthernetPortHostedVlanData, VlanPortData> results = new VlanParams<EthernetPortHostedVlanData, VlanPortData>();
        List<EthernetPortHostedVlanData> vLans = Lists.newArrayList();
        results.setModel(vLans);

        try {
            // The service returns a single record for the port, which is wrapped as the one
            // element of the model list.
            EthernetPortHostedVlanData vlanData = getVlanService().findEthernetPortHostedVlanDataByPort(portId);
            vLans.add(vlanData);
        } catch (Exception e) {
            LOG.warn("Unable to retrieve per port vlan data.", e);
            // Besides the logged warning, the stack trace is also printed to standard error.
            e.printStackTrace();
            results.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Unable to retrieve per port vlan data."));
        }

        return results;
    }
}
