// Stand-in for the host platform: a product licence as the licence server reports it.
package com.obviro.core.license;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;

public interface IOWProductLicense {

    void validateKey() throws Exception;

    String getKey();

    SortedMap<String, String> getProductPropertyDescriptionsMap();

    boolean isValidLicense();

    String getProperty(String propKey);

    Date getExpirationDate() throws Exception;

    String getExpirationDateForDisplay();

    String getExpiration();

    String getScheme();

    boolean isValidKey();

    String getVersion();

    String getUser();

    String getIp();

    String getEdition();

    String getDescription();

    String getName();

    String getActivationDateString();

    Map<String, String> getAppProps();

    SortedMap<String, String> getProductPropertyCategories();

    SortedMap<String, String> getProductPropertySkus();

    SortedMap<String, String> getProductPropertyTypes();
}
