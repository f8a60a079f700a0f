// Stand-in for the host platform: the event of the rule that checks a script's syntax; the rule
// leaves an error text in it when the script is wrong.
package com.obviro.redcell.activeconfig.inventory;


import java.util.Map;
public class CheckScriptEvent {

    private boolean previewFlag;

    public void setPreviewFlag(boolean previewFlag) {
        this.previewFlag = previewFlag;
    }

    private int scriptType;

    public int getScriptType() {
        return scriptType;
    }

    public void setScriptType(int scriptType) {
        this.scriptType = scriptType;
    }

    private Map<String,Object> scriptProperties;

    public Map<String,Object> getScriptProperties() {
        return scriptProperties;
    }

    public void setScriptProperties(Map<String,Object> scriptProperties) {
        this.scriptProperties = scriptProperties;
    }

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private Map<String,String> scriptData;

    public Map<String,String> getScriptData() {
        return scriptData;
    }

    public void setScriptData(Map<String,String> scriptData) {
        this.scriptData = scriptData;
    }
}
