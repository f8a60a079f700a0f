// Stand-in for the host platform: TACalculationType.
package com.obviro.netflow.business;

public enum TACalculationType {
    ESTIMATED, REPORTED
}
