// Stand-in for the host platform: receives the previews of services as they are made.
package com.obviro.redcell.service.adaptive.api.model;

public interface IServicePreviewListener70 {

    void previewReady(String serviceOID, String preview);

    void previewComplete(String serviceOID);
}
