// Stand-in for the host platform: ISimpleDiscreteObject.
package com.obviro.redcell.rci.inventory.equipment.configure;

public interface ISimpleDiscreteObject {
}
