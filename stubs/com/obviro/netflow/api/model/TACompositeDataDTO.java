// Stand-in for the host platform: a traffic context key made of other keys, as handed to clients.
package com.obviro.netflow.api.model;

import java.util.ArrayList;
import java.util.List;

public class TACompositeDataDTO extends TAContextDataDTO {
    private static final long serialVersionUID = 1L;

    private List<TAContextDataDTO> compositeData = new ArrayList<TAContextDataDTO>();

    public List<TAContextDataDTO> getCompositeData() {
        return compositeData;
    }

    public void setCompositeData(List<TAContextDataDTO> compositeData) {
        this.compositeData = compositeData;
    }
}
