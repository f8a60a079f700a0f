// Stand-in for the host platform: how the rule that creates equipment objects ended. The rule
// needs device drivers, which the stand-in has not, so until a rule sets it the status is a failure.
package com.obviro.redcell.inventory.equipment;

public class CreateNewEquipmentObjectStatus {

    private final boolean success;

    private final String message;

    public CreateNewEquipmentObjectStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
