// Stand-in for the host platform: SimpleDiscreteObject.
package com.obviro.redcell.inventory.equipment.configure;


import com.obviro.transport.layout.ILayout;
public class SimpleDiscreteObject {

    private ILayout layout;

    public ILayout getLayout() {
        return layout;
    }
}
