// Stand-in for the host platform: IInvObjectLayoutProvider.
package com.obviro.redcell.rci.inventory.base;


import com.obviro.transport.layout.ILayout;
public interface IInvObjectLayoutProvider {

    ILayout getLayout();
}
