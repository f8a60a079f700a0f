// Stand-in for the host platform: IInvTxn.
package com.obviro.redcell.rci.inventory.base;

public interface IInvTxn {
}
