// Stand-in for the host platform: the name and keywords of a traffic application.
package com.obviro.netflow.application;

public class ApplicationMapping {

    private int applicationID;

    private String applicationName;

    private String keywords;

    public int getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(int applicationID) {
        this.applicationID = applicationID;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
