// Stand-in for the host platform: GenericImportRuleParamSet, the parameters and outcome of an import or export rule.
package com.obviro.redcell.inventory.base;

public class GenericImportRuleParamSet {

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

    private Object importerClassName;

    public void setImporterClassName(Object importerClassName) {
        this.importerClassName = importerClassName;
    }

    public Object getImporterClassName() {
        return importerClassName;
    }
}
