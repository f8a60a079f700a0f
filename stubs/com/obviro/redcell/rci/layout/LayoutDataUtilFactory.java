// Stand-in for the host platform: LayoutDataUtilFactory.
package com.obviro.redcell.rci.layout;

public class LayoutDataUtilFactory {

    public static IInvViewMgr54 createInvViewMgr() {
        return null;
    }
}
