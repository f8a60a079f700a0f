// Stand-in for the host platform: a VIM (virtual infrastructure manager, a cloud) and its
// resource metrics, kept in the object store.
package com.obviro.nfv.record.inventory;

import com.obviro.runtime.OWBean;

public class VimBean extends OWBean {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final double diskTotal;
    private final double diskUsed;
    private final double diskFree;
    private final double diskReserved;
    private final double cpuTotal;
    private final double cpuUsed;
    private final double cpuFree;
    private final double cpuReserved;
    private final double memoryTotal;
    private final double memoryUsed;
    private final double memoryFree;
    private final double memoryReserved;

    /** The metrics go disk, cpu, memory, each as total, used, free and reserved. */
    public VimBean(String name, double... metrics) {
        this.name = name;
        this.diskTotal = metrics[0];
        this.diskUsed = metrics[1];
        this.diskFree = metrics[2];
        this.diskReserved = metrics[3];
        this.cpuTotal = metrics[4];
        this.cpuUsed = metrics[5];
        this.cpuFree = metrics[6];
        this.cpuReserved = metrics[7];
        this.memoryTotal = metrics[8];
        this.memoryUsed = metrics[9];
        this.memoryFree = metrics[10];
        this.memoryReserved = metrics[11];
    }

    public String getName() {
        return name;
    }

    public double getDiskTotal() {
        return diskTotal;
    }

    public double getDiskUsed() {
        return diskUsed;
    }

    public double getDiskFree() {
        return diskFree;
    }

    public double getDiskReserved() {
        return diskReserved;
    }

    public double getCpuTotal() {
        return cpuTotal;
    }

    public double getCpuUsed() {
        return cpuUsed;
    }

    public double getCpuFree() {
        return cpuFree;
    }

    public double getCpuReserved() {
        return cpuReserved;
    }

    public double getMemoryTotal() {
        return memoryTotal;
    }

    public double getMemoryUsed() {
        return memoryUsed;
    }

    public double getMemoryFree() {
        return memoryFree;
    }

    public double getMemoryReserved() {
        return memoryReserved;
    }
}
