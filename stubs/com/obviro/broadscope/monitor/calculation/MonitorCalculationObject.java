// Stand-in for the host platform: a calculation of a monitor (an expression over the codes of its attributes).
package com.obviro.broadscope.monitor.calculation;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTObjectValidationError;
import com.obviro.core.buscomp.datatransport.OWBCDTValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.transport.attributes.DataType;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorCalculationObject extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "PMMonitorCalculation";

    public static final String NAME = "PMMonitorCalculation_Name";

    private Map<String, String> calculationCodes;

    public MonitorCalculationObject() {
        init(new InvBaseObject(ENTITY_TYPE, MonitorCalculationObject.class.getName() + "::" + UUID.randomUUID(),
                Arrays.asList(new OWBCDTAttribute(NAME, DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorCalculation_Expression", DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorCalculation_Type", DataType.CODED_VALUE, null),
                        new OWBCDTAttribute("PMMonitorCalculation_MaxValue", DataType.INT, null))));
    }

    /** Gives the object another OID (none leaves it as it is). */
    public void setOID(String oid) {
        if (oid != null) {
            objImpl = objImpl.copy(oid);
        }
    }

    /** The codes of the monitor's attributes that the expression may use. */
    public void setCalculationCodes(Map<String, String> calculationCodes) {
        this.calculationCodes = calculationCodes;
    }

    /**
     * Checks the expression: numbers and codes joined by + - * / with brackets; each code must be one
     * of the calculation codes given. An error result names what is wrong.
     */
    @Override
    public IOWBCDTValidationError validate() {
        String expression = (String) readProperty("PMMonitorCalculation_Expression");
        String text = expression == null ? "" : expression.replaceAll("(?<=[\\w.])\\s+(?=[\\w.])", "?").replaceAll("\\s+", "");
        pos = 0;
        String error;
        try {
            error = sum(text);
            if (error == null && pos < text.length()) {
                error = "The expression " + expression + " does not parse";
            }
        } catch (IndexOutOfBoundsException e) {
            error = "The expression " + expression + " does not parse";
        }
        return error == null ? new OWBCDTValidationError() : new OWBCDTObjectValidationError(getOID(),
                new OWBCDTValidationError(OWBCDTValidationError.SEVERITY_ERROR, null, 0, error));
    }

    private transient int pos;

    private String sum(String text) {
        String error = product(text);
        while (error == null && pos < text.length() && "+-".indexOf(text.charAt(pos)) >= 0) {
            pos++;
            error = product(text);
        }
        return error;
    }

    private String product(String text) {
        String error = operand(text);
        while (error == null && pos < text.length() && "*/".indexOf(text.charAt(pos)) >= 0) {
            pos++;
            error = operand(text);
        }
        return error;
    }

    private String operand(String text) {
        char c = text.charAt(pos);
        int start = pos;
        if (c == '-' || c == '+') {
            pos++;
            return operand(text);
        }
        if (c == '(') {
            pos++;
            String error = sum(text);
            if (error == null && text.charAt(pos++) != ')') {
                throw new IndexOutOfBoundsException();
            }
            return error;
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        String token = text.substring(start, pos);
        if (token.isEmpty()) {
            throw new IndexOutOfBoundsException();
        }
        if (Character.isDigit(c) || c == '.') {
            return token.matches("\\d*\\.?\\d+|\\d+\\.") ? null : "The number " + token + " is not valid";
        }
        return calculationCodes != null && calculationCodes.containsValue(token) ? null
                : "The expression uses " + token + ", which is no attribute code of the monitor";
    }

    public Map<String, IOWBCDTAttribute> readAttributes(ArrayList<String> names) {
        return new LinkedHashMap<String, IOWBCDTAttribute>(readAttributes((List<String>) names));
    }
}
