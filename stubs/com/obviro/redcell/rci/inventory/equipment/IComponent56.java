// Stand-in for the host platform: a component of equipment.
package com.obviro.redcell.rci.inventory.equipment;

public interface IComponent56 {

    String getKey();
}
