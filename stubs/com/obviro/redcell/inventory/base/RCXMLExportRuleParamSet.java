// Stand-in for the host platform: RCXMLExportRuleParamSet, the parameters and outcome of an import or export rule.
package com.obviro.redcell.inventory.base;


import com.obviro.runtime.OWSet;
public class RCXMLExportRuleParamSet {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private String outputFileData;

    public String getOutputFileData() {
        return outputFileData;
    }

    public void setOutputFileData(String outputFileData) {
        this.outputFileData = outputFileData;
    }

    private OWSet objects;

    public void setObjects(OWSet objects) {
        this.objects = objects;
    }

    public OWSet getObjects() {
        return objects;
    }
}
