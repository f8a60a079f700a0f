/*
 * Returns the output of metric queries: results and metric definitions in string-keyed maps, a
 * string-to-string ancestor map, and an error. All four are null until set. Unlike OSImageParams
 * and ReportParams there is no isSuccess method, so only getResponse exposes the error.
 */
package com.obviro.nvsi.performance;

import com.obviro.broadscope.pmi.performance.APMResult;
import com.obviro.transport.error.NVSError;
import java.util.Map;
import java.io.Serializable;

public class APMParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String,APMResult> results;

    private Map<String,APMMetricInfo> definitionMap;

    private Map<String,String> ancestorMap;

    private NVSError response;

    public Map<String,APMResult> getResults() {
        return results;
    }

    public void setResults(Map<String,APMResult> results) {
        this.results = results;
    }

    public Map<String,APMMetricInfo> getDefinitionMap() {
        return definitionMap;
    }

    public void setDefinitionMap(Map<String,APMMetricInfo> definitionMap) {
        this.definitionMap = definitionMap;
    }

    public Map<String,String> getAncestorMap() {
        return ancestorMap;
    }

    public void setAncestorMap(Map<String,String> ancestorMap) {
        this.ancestorMap = ancestorMap;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
