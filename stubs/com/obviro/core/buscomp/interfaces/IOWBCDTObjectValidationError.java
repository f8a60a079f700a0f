// Stand-in for the host platform: the validation result of an object, its attributes and contents.
package com.obviro.core.buscomp.interfaces;

import java.util.List;
import java.util.Map;

public interface IOWBCDTObjectValidationError extends IOWBCDTValidationError {

    String getObjectId();

    List<IOWBCDTValidationError> getValidationErrors();

    Map<String, IOWBCDTAttributeValidationError> getAttributeErrors();

    Map<String, IOWBCDTValidationError> getContainedObjectErrors();

    Map<String, IOWBCDTListValidationError> getContainedListErrors();

    IOWBCDTListValidationError getContainedListError(String listName);
}
