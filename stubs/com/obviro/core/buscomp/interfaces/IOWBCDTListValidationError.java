// Stand-in for the host platform: the validation result of a list of contained objects.
package com.obviro.core.buscomp.interfaces;

import java.util.List;

public interface IOWBCDTListValidationError extends IOWBCDTValidationError {

    String getListName();

    List<IOWBCDTObjectValidationError> getElementErrors();

    IOWBCDTObjectValidationError getElementError(String objectId);
}
