/*
 * Carries either one preview with its service oid, or a map of previews with a completion flag;
 * the constructor used decides which fields are set. The single-preview form leaves previews null
 * and complete false. The map form leaves serviceOID and preview null.
 */
package com.obviro.nvsi.sc.model;

import java.io.Serializable;
import java.util.Map;

/** The preview of a service as it arrives, or all previews once complete. */
public class PreviewPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceOID;
    private String preview;
    private Map<String, String> previews;
    private boolean complete;

    public PreviewPayload(String serviceOID, String preview) {
        this.serviceOID = serviceOID;
        this.preview = preview;
    }

    public PreviewPayload(Map<String, String> previews, boolean complete) {
        this.previews = previews;
        this.complete = complete;
    }

    public String getServiceOID() {
        return serviceOID;
    }

    public String getPreview() {
        return preview;
    }

    public Map<String, String> getPreviews() {
        return previews;
    }

    public boolean isComplete() {
        return complete;
    }
}
