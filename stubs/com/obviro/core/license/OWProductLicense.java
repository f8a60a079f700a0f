// Stand-in for the host platform: the licence server's product licence class.
package com.obviro.core.license;

public abstract class OWProductLicense implements IOWProductLicense {
}
