// Stand-in for the host platform: a component of a saved traffic view as an inventory object.
package com.obviro.netflow.views;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;

import com.obviro.common.collections.NDictionary;


import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
public class ViewComponentObject extends AbstractBaseDomainObject {
}
