// Stand-in for the host platform: IInvHasAssociationState.
package com.obviro.redcell.rci.inventory.base;

public interface IInvHasAssociationState {

    AssociationState getAssociationState(String cn);
}
