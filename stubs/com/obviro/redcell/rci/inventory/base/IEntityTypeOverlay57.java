// Stand-in for the host platform: IEntityTypeOverlay57.
package com.obviro.redcell.rci.inventory.base;


import com.obviro.redcell.inventory.presentation.CustomPresentation;
public interface IEntityTypeOverlay57 {

    CustomPresentation getCustomPresentation();
}
