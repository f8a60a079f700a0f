// Stand-in for the host platform: GenericExportRuleParamSet, the parameters and outcome of an import or export rule.
package com.obviro.redcell.inventory.base;

public class GenericExportRuleParamSet {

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

    private Object exportClassName;

    public void setExportClassName(Object exportClassName) {
        this.exportClassName = exportClassName;
    }

    public Object getExportClassName() {
        return exportClassName;
    }
}
