// Stand-in for the host platform: the parameters of the rule that gathers the credentials of a
// piece of equipment (the credentials are null until the rule sets them).
package com.obviro.redcell.inventory.auth;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBaseVector;
import com.obviro.runtime.OWEvent;

public class GetAllAuthenticationForEquipmentParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private OWOID equipmentOid;
    private boolean useDesignatorForEMS;
    private OWBaseVector<Credentials> credentials;

    public OWOID getEquipmentOid() {
        return equipmentOid;
    }

    public void setEquipmentOid(OWOID equipmentOid) {
        this.equipmentOid = equipmentOid;
    }

    public void setUseDesignatorForEMS(boolean useDesignatorForEMS) {
        this.useDesignatorForEMS = useDesignatorForEMS;
    }

    public OWBaseVector<Credentials> getCredentials() {
        return credentials;
    }

    public void setCredentials(OWBaseVector<Credentials> credentials) {
        this.credentials = credentials;
    }
}
