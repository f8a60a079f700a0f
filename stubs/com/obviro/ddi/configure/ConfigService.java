// Stand-in for the host platform: the configuration services a device driver may offer, by id.
package com.obviro.ddi.configure;

public enum ConfigService {
    HOST_NAME(1, "Host Name", ConfigCategory.SYSTEM),
    TIME_SETTINGS(2, "Time Settings", ConfigCategory.SYSTEM),
    MANAGEMENT_ADDRESS(3, "Management Address", ConfigCategory.NETWORK);

    private final int value;
    private final String name;
    private final ConfigCategory category;

    ConfigService(int value, String name, ConfigCategory category) {
        this.value = value;
        this.name = name;
        this.category = category;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public ConfigCategory getCategory() {
        return category;
    }

    /** The service with this id, or null when there is none. */
    public static ConfigService valueof(int serviceID) {
        for (ConfigService service : values()) {
            if (service.value == serviceID) {
                return service;
            }
        }
        return null;
    }
}
