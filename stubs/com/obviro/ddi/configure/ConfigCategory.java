// Stand-in for the host platform: the categories that device configuration services fall in.
package com.obviro.ddi.configure;

public enum ConfigCategory {
    SYSTEM(1, "System"),
    NETWORK(2, "Network");

    private final int value;
    private final String name;

    ConfigCategory(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
