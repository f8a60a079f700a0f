// Stand-in for the host platform: RCXMLImportRuleParamSet, the parameters and outcome of an import or export rule.
package com.obviro.redcell.inventory.base;

public class RCXMLImportRuleParamSet {

    private String inputFileData;

    public void setInputFileData(String inputFileData) {
        this.inputFileData = inputFileData;
    }

    public String getInputFileData() {
        return inputFileData;
    }

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
