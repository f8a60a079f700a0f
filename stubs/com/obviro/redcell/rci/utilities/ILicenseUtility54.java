// Stand-in for the host platform: the licence utility.
package com.obviro.redcell.rci.utilities;

import java.util.List;

public interface ILicenseUtility54 {

    List<String> getLicenseProperties(String propertyName);
}
