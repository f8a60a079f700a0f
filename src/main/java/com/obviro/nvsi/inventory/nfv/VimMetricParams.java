/*
 * Serializable bean of twelve doubles: a total, used, free and reserved figure for each of disk,
 * CPU and memory. The values are set either all at once through the twelve-argument constructor or
 * one by one through the setters. The class does not check that used plus free equals total or
 * that any value is non-negative, and it attaches no units.
 */
package com.obviro.nvsi.inventory.nfv;

import java.io.Serializable;

public class VimMetricParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private double diskTotal;
    private double diskUsed;
    private double diskFree;
    /**
     * Reserved is stored on its own and is never derived from total, used or free.
     */
    private double diskReserved;
    /**
     * The CPU figures follow the same four-part layout as disk and memory.
     */
    private double cpuTotal;
    private double cpuUsed;
    private double cpuFree;
    private double cpuReserved;
    private double memoryTotal;
    private double memoryUsed;
    private double memoryFree;
    private double memoryReserved;

    /**
     * Leaves every figure at 0.0, which a reader cannot tell apart from a measured zero.
     */
    public VimMetricParams() {
    }

    /**
     * Arguments come in groups of four, disk then CPU then memory, each group ordered total, used,
     * free, reserved. All of them are doubles, so swapping two, for example passing cpuUsed in the
     * cpuFree slot, still compiles.
     */
    public VimMetricParams(double diskTotal, double diskUsed, double diskFree, double diskReserved,
            double cpuTotal, double cpuUsed, double cpuFree, double cpuReserved,
            double memoryTotal, double memoryUsed, double memoryFree, double memoryReserved) {
        // Each argument is assigned to the field of the same name, so the parameter order above
        // alone decides which figure lands where.
        this.diskTotal = diskTotal;
        this.diskUsed = diskUsed;
        this.diskFree = diskFree;
        this.diskReserved = diskReserved;
        this.cpuTotal = cpuTotal;
        this.cpuUsed = cpuUsed;
        this.cpuFree = cpuFree;
        this.cpuReserved = cpuReserved;
        this.memoryTotal = memoryTotal;
        this.memoryUsed = memoryUsed;
        this.memoryFree = memoryFree;
        this.memoryReserved = memoryReserved;
    }

    public double getDiskTotal() {
        return diskTotal;
    }

    public void setDiskTotal(double diskTotal) {
        this.diskTotal = diskTotal;
    }

    public double getDiskUsed() {
        return diskUsed;
    }

    public void setDiskUsed(double diskUsed) {
        this.diskUsed = diskUsed;
    }

    public double getDiskFree() {
        return diskFree;
    }

    public void setDiskFree(double diskFree) {
        this.diskFree = diskFree;
    }

    public double getDiskReserved() {
        return diskReserved;
    }

    public void setDiskReserved(double diskReserved) {
        this.diskReserved = diskReserved;
    }

    public double getCpuTotal() {
        return cpuTotal;
    }

    public void setCpuTotal(double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public double getCpuUsed() {
        return cpuUsed;
    }

    public void setCpuUsed(double cpuUsed) {
        this.cpuUsed = cpuUsed;
    }

    public double getCpuFree() {
        return cpuFree;
    }

    public void setCpuFree(double cpuFree) {
        this.cpuFree = cpuFree;
    }

    public double getCpuReserved() {
        return cpuReserved;
    }

    public void setCpuReserved(double cpuReserved) {
        this.cpuReserved = cpuReserved;
    }

    public double getMemoryTotal() {
        return memoryTotal;
    }

    public void setMemoryTotal(double memoryTotal) {
        this.memoryTotal = memoryTotal;
    }

    public double getMemoryUsed() {
        return memoryUsed;
    }

    public void setMemoryUsed(double memoryUsed) {
        this.memoryUsed = memoryUsed;
    }

    public double getMemoryFree() {
        return memoryFree;
    }

    public void setMemoryFree(double memoryFree) {
        this.memoryFree = memoryFree;
    }

    public double getMemoryReserved() {
        return memoryReserved;
    }

    public void setMemoryReserved(double memoryReserved) {
        this.memoryReserved = memoryReserved;
    }
}
