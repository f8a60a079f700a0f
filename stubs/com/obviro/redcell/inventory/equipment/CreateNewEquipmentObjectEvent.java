// Stand-in for the host platform: the request to the rule that creates an equipment object; the
// rule fills in its status and the object.
package com.obviro.redcell.inventory.equipment;

import com.obviro.redcell.rci.inventory.base.IInvObject54;

public class CreateNewEquipmentObjectEvent {

    private String classIdOid;

    private CreateNewEquipmentObjectStatus status = new CreateNewEquipmentObjectStatus(false,
            "Creating equipment is not supported: no device driver is available.");

    private IInvObject54 invObject;

    public String getClassIdOid() {
        return classIdOid;
    }

    public void setClassIdOid(String classIdOid) {
        this.classIdOid = classIdOid;
    }

    public CreateNewEquipmentObjectStatus getStatus() {
        return status;
    }

    public void setStatus(CreateNewEquipmentObjectStatus status) {
        this.status = status;
    }

    public IInvObject54 getInvObject() {
        return invObject;
    }

    public void setInvObject(IInvObject54 invObject) {
        this.invObject = invObject;
    }
}
