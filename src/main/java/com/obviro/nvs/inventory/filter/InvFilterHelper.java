/*
 * Maps an attribute data type code to the array of filter operators offered for it, drawing each
 * array from InvFilterHelperDefs.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.transport.filter.FilterOperator;

/**
 * InvFilterHelper - Used to get valid operators for an attribute type.
 */

public class InvFilterHelper {

    /**
     * Same as calling the two-argument form with withValidValues set to false.
     */
    public static FilterOperator[] getValidOperators(int dataType) {
        return getValidOperators(dataType, false);
    }

    /**
     * The withValidValues flag only matters for the string, numeric and date groups, where it
     * picks the matching "with valid values" operator set; every other type ignores it. For
     * example, 9 with true gives numericWithValidValuesOperators, and 7 with true still gives
     * booleanValueOperators.
     */
    public static FilterOperator[] getValidOperators(int dataType, boolean withValidValues) {
        FilterOperator[] returnOpers;
        switch(dataType) {
            case 1: //BAC
                returnOpers = withValidValues? InvFilterHelperDefs.stringWithValidValuesOperators: InvFilterHelperDefs.stringOperators;
                break;
            case 2: // G3
            case 8: // I2
            case 9: // I4
            case 10: // R8 - 64
            case 18: // decimal
                returnOpers = withValidValues? InvFilterHelperDefs.numericWithValidValuesOperators: InvFilterHelperDefs.numericOperators;
                break;
            case 3: // Time
            case 15: // TimeStamp
                returnOpers = withValidValues? InvFilterHelperDefs.dateWithValidValuesOperators : InvFilterHelperDefs.dateOperators;
                break;
            case 5: // Graphic Type
                returnOpers = InvFilterHelperDefs.graphicOperators;
                break;
            case 6: //Object ID
                returnOpers = InvFilterHelperDefs.owoidOperators;
                break;
            case 7: //Boolean Type
                returnOpers = InvFilterHelperDefs.booleanValueOperators;
                break;
            case 11: //IP Addr
                returnOpers = InvFilterHelperDefs.ipOperators;
                break;
            case 12: //External String
                returnOpers = InvFilterHelperDefs.extStrOperators;
                break;
            case 13: //CV
            // Status shares the coded value operator set.
            case 20: // Status
                returnOpers = InvFilterHelperDefs.codedValueOperators;
                break;
            case 16: // Membership
                returnOpers = InvFilterHelperDefs.membershipValueOperators;
                break;
            // An unknown code returns a new empty array rather than null, so callers can iterate
            // the result without a null check.
            default:
                returnOpers = new FilterOperator[0];
                break;
        }
        
        return returnOpers;
    }
}
