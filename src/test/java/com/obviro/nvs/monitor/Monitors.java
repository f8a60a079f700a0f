/*
 * Shared helpers that the monitor, retention and performance tests use to build saved monitors.
 * save calls create, which calls threshold. Every save uses a fresh random session and every
 * monitor gets a random name, so separate calls do not share editing state or names.
 */
package com.obviro.nvs.monitor;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.google.common.collect.Lists;

import java.util.UUID;

/**
 * Makes monitors through IMonitorEditService, as a client does: a new ICMP monitor in an editing
 * session, the attributes it polls, a threshold, its targets, then the save.
 */
public final class Monitors {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Monitors() {
    }

    /** The attribute's single threshold interval "High", from the value up. */
    public static MonitorThresholdAttribute threshold(String attribute, double value) {
        MonitorThresholdInterval high = new MonitorThresholdInterval();
        high.setIntervalName("High");
        high.setThresholdDouble(value);
        high.setLowerBoundaryDouble(value);
        high.setUpperBoundaryDouble(Integer.MIN_VALUE);
        // The colour is read back by the performance test as "#FF0000".
        high.setColor(0xFF0000);
        MonitorThresholdAttribute attr = new MonitorThresholdAttribute();
        attr.setAttributeID(attribute);
        // A combine count of 1 applies the interval to each single sample.
        attr.setCombineCount(1);
        attr.setIntervals(Lists.newArrayList(high));
        return attr;
    }

    /** A new monitor in the session that polls the attribute, with a threshold on it, not yet saved. */
    public static Monitor create(String session, String attribute, double threshold) throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        // The first model element is the new monitor. It already carries the OID that the
        // following updates and the save refer to.
        Monitor monitor = edit.newMonitor(session, "PM:ICMPMonitor").getModel().get(0);
        MonitorConfig config = new MonitorConfig();
        config.setAttributeIDs(Lists.newArrayList(attribute));
        // The attribute list goes into the "basic" section of the session's monitor config.
        edit.updateMonitorConfig(session, monitor.getOid(), "basic", config);
        edit.updateThresholdAttribute(session, monitor.getOid(), threshold(attribute, threshold));
        // The name is set only on the local object, after the session updates. It reaches the
        // server because save passes this object.
        monitor.setName("Ping " + UUID.randomUUID());
        return monitor;
    }

    /** A saved monitor of the equipment; returns its OID. */
    public static String save(String equipment, String attribute, double threshold) throws Exception {
        // Each save opens its own session, so monitors built by different tests or calls never
        // share edits.
        String session = "monitors-" + UUID.randomUUID();
        Monitor monitor = create(session, attribute, threshold);
        monitor.setEquipment(Lists.newArrayList(equipment));
        // The equipment list is set just before this, so the monitor is saved already bound to its
        // equipment. The third argument is passed as null.
        WebAppServer.service(IMonitorEditService.class).saveMonitor(session, monitor, null);
        // The OID returned is the one assigned when the monitor was created in the session.
        return monitor.getOid();
    }
}
