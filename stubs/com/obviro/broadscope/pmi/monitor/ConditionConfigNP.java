// Stand-in for the host platform: the settings of a new monitor condition.
package com.obviro.broadscope.pmi.monitor;

public class ConditionConfigNP {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
