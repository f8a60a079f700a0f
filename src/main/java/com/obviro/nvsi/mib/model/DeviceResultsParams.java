/*
 * Carries the result of a device read: rows of values, whether they form a table, and an NVSError
 * response.
 */
package com.obviro.nvsi.mib.model;

import com.obviro.transport.error.NVSError;
import java.util.List;
import java.util.Map;
import java.io.Serializable;

public class DeviceResultsParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each row maps a String key to a Comparable value. The list is null until set and is returned
     * as stored.
     */
    private List<Map<String, Comparable<?>>> displayData;
    private boolean tableData;
    private NVSError response;

    public List<Map<String, Comparable<?>>> getDisplayData() {
        return displayData;
    }

    public void setDisplayData(List<Map<String, Comparable<?>>> displayData) {
        this.displayData = displayData;
    }

    public boolean isTableData() {
        return tableData;
    }

    public void setTableData(boolean tableData) {
        this.tableData = tableData;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
