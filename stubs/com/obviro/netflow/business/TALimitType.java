// Stand-in for the host platform: whether a traffic report holds the top or bottom entries, or all.
package com.obviro.netflow.business;

public enum TALimitType {
    Top, Bottom, None
}
