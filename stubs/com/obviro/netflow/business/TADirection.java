// Stand-in for the host platform: the direction of traffic flows.
package com.obviro.netflow.business;

public enum TADirection {
    IN, OUT, BOTH
}
