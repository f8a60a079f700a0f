/*
 * Result of a disk-group query: an untyped map of disk-group details plus an optional error, where
 * success means that no error is set.
 */
package com.obviro.nvsi.inventory.storage.model;

import com.obviro.transport.error.NVSError;
import java.util.Map;
import java.io.Serializable;

public class DiskGroupsResultParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values are plain Object, so readers must cast them; the map is null until set and is stored
     * as given.
     */
    private Map<String, Object> diskGroupsInfo;
    private NVSError response;

    public Map<String, Object> getDiskGroupsInfo() {
        return diskGroupsInfo;
    }

    public void setDiskGroupsInfo(Map<String, Object> diskGroupsInfo) {
        this.diskGroupsInfo = diskGroupsInfo;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * Reports success whenever no error is set, even when diskGroupsInfo is null or empty.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
