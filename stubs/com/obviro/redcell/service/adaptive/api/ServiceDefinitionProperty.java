// Stand-in for the host platform: flags of a service definition.
package com.obviro.redcell.service.adaptive.api;

public enum ServiceDefinitionProperty {
    ALLOW_TABLE_EDIT
}
