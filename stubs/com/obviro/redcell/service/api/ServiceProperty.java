// Stand-in for the host platform: flags kept on a service.
package com.obviro.redcell.service.api;

public enum ServiceProperty {
    DIRECT_EDIT_MODE
}
