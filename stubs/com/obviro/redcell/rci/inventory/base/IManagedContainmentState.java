// Stand-in for the host platform: IManagedContainmentState.
package com.obviro.redcell.rci.inventory.base;

public interface IManagedContainmentState {

    ContainmentState getContainmentState(String cn);
}
