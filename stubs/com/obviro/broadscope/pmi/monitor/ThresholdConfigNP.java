// Stand-in for the host platform: the settings of a new threshold attribute.
package com.obviro.broadscope.pmi.monitor;

public class ThresholdConfigNP {

    private String attrName;

    private boolean publishEvents;

    private int combineCount;

    private int combineType;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public boolean isPublishEvents() {
        return publishEvents;
    }

    public void setPublishEvents(boolean publishEvents) {
        this.publishEvents = publishEvents;
    }

    public int getCombineCount() {
        return combineCount;
    }

    public void setCombineCount(int combineCount) {
        this.combineCount = combineCount;
    }

    public int getCombineType() {
        return combineType;
    }

    public void setCombineType(int combineType) {
        this.combineType = combineType;
    }
}
