// Stand-in for the host platform: a deploy of a configuration archive: the deploy, the label the
// result is kept under, and whether only a preview is made.
package com.obviro.redcell.netrestore.nri.archive;

import com.obviro.ddi.deploy.model.DeployData;

import java.io.Serializable;

public class ArchiveDeployData implements Serializable {
    private static final long serialVersionUID = 1L;

    private DeployData data;
    private String label;
    private boolean previewOnly;

    public DeployData getData() {
        return data;
    }

    public void setData(DeployData data) {
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }
}
