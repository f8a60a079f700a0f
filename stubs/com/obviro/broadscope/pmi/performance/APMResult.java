// Stand-in for the host platform: the polled data of a performance query, by series.
package com.obviro.broadscope.pmi.performance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APMResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, List<APMDataPoint>> dataMap = new HashMap<String, List<APMDataPoint>>();

    private APMError error;

    public boolean hasError() {
        return error != null;
    }

    public APMError getError() {
        return error;
    }

    public void setError(APMError error) {
        this.error = error;
    }

    public Map<String, List<APMDataPoint>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, List<APMDataPoint>> dataMap) {
        this.dataMap = dataMap;
    }
}
