// Stand-in for the host platform: a retention policy as an inventory object (PM-RetentionPolicy).
package com.obviro.broadscope.retention;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;

import com.obviro.common.collections.NDictionary;


import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import java.util.Map;
public class RetentionPolicyObject extends AbstractBaseDomainObject {
}
