/*
 * Pairs a group model with an error; the result counts as a success when no error was set.
 */
package com.obviro.nvsi.inventory.equipmentgroup.model;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class EquipmentGroupParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private EquipmentGroupData model;
    private NVSError response;

    public EquipmentGroupData getModel() {
        return model;
    }

    public void setModel(EquipmentGroupData model) {
        this.model = model;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * A null response counts as success even when model is also null, so callers check both.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
