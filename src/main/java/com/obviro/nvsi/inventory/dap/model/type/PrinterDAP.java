/*
 * Holds a printer data policy's sub-policies in a list that starts empty. getSubPolicies is never
 * null unless setSubPolicies is given null. The list is stored and returned without copying.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import java.util.ArrayList;
import java.util.List;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;

public class PrinterDAP implements IDAPParams {
    private static final long serialVersionUID = 1L;

    private List<PrinterSubPolicy> subPolicies = new ArrayList<PrinterSubPolicy>();

    public List<PrinterSubPolicy> getSubPolicies() {
        return subPolicies;
    }

    public void setSubPolicies(List<PrinterSubPolicy> subPolicies) {
        this.subPolicies = subPolicies;
    }
}
