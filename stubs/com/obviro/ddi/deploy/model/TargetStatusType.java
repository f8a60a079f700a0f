// Stand-in for the host platform: how a deploy target stands.
package com.obviro.ddi.deploy.model;

public enum TargetStatusType {
    VALID, INVALID, GROUP
}
