// Stand-in for the host platform: IInvTrustedSource.
package com.obviro.redcell.rci.inventory.base;

public interface IInvTrustedSource {
}
