// Stand-in for the host platform: the validation result of one attribute.
package com.obviro.core.buscomp.interfaces;

import com.obviro.core.buscomp.datatransport.OWBCDTValidationError;
import java.util.Set;

public interface IOWBCDTAttributeValidationError extends IOWBCDTValidationError {

    String getAttributeName();

    Set<OWBCDTValidationError> getValidationErrors();
}
