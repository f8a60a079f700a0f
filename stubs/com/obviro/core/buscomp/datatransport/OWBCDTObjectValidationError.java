// Stand-in for the host platform: the validation result of an object with its parts' results.
package com.obviro.core.buscomp.datatransport;

import com.obviro.core.buscomp.interfaces.IOWBCDTAttributeValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTListValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTObjectValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OWBCDTObjectValidationError extends OWBCDTValidationError implements IOWBCDTObjectValidationError {
    private static final long serialVersionUID = 1L;

    private final String objectId;
    private final List<IOWBCDTValidationError> validationErrors = new ArrayList<IOWBCDTValidationError>();
    private final Map<String, IOWBCDTAttributeValidationError> attributeErrors = new LinkedHashMap<String, IOWBCDTAttributeValidationError>();
    private final Map<String, IOWBCDTValidationError> containedObjectErrors = new LinkedHashMap<String, IOWBCDTValidationError>();
    private final Map<String, IOWBCDTListValidationError> containedListErrors = new LinkedHashMap<String, IOWBCDTListValidationError>();

    public OWBCDTObjectValidationError(String objectId, IOWBCDTValidationError error) {
        super(error.getSeverity(), error.getMsgCategory(), error.getMsgNum(), error.getMessageText());
        this.objectId = objectId;
        if (error.isErrorSeverity() || error.isWarningSeverity()) {
            validationErrors.add(error);
        }
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public List<IOWBCDTValidationError> getValidationErrors() {
        return validationErrors;
    }

    @Override
    public Map<String, IOWBCDTAttributeValidationError> getAttributeErrors() {
        return attributeErrors;
    }

    @Override
    public Map<String, IOWBCDTValidationError> getContainedObjectErrors() {
        return containedObjectErrors;
    }

    @Override
    public Map<String, IOWBCDTListValidationError> getContainedListErrors() {
        return containedListErrors;
    }

    @Override
    public IOWBCDTListValidationError getContainedListError(String listName) {
        return containedListErrors.get(listName);
    }

    public String getDetails() {
        return getExtendedMessageText();
    }
}
