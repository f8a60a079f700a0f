// Stand-in for the host platform: the rule that gathers the credentials of a piece of equipment:
// each of its enabled command line management interfaces (Telnet, SSH, SSHv2) with each ASCII
// sign-in profile saved on the equipment. These interface types are the ones with a cut-through
// (terminal) panel, which the stand-in names after the protocol. Unknown equipment has none.
package com.obviro.redcell.inventory.auth;

import RedCell.Config.ASCIIAuthentication;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.legacy.redcell.common.util.RCBeanProxy;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.equipment.IEquipment56;
import com.obviro.redcell.rci.inventory.equipment.IManagementInterface56;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.OWBaseVector;

import java.util.Arrays;

public class GetAllAuthenticationForEquipment extends AbstractRule<GetAllAuthenticationForEquipmentParamSet> {
    private static final long serialVersionUID = 1L;

    private static final String MI = "RC-EQPManagementInterface_";

    public GetAllAuthenticationForEquipment() {
        super(GetAllAuthenticationForEquipmentParamSet.class);
    }

    @Override
    public void runRule(GetAllAuthenticationForEquipmentParamSet params) {
        OWBaseVector<Credentials> credentials = new OWBaseVector<Credentials>(Credentials.class);
        params.setCredentials(credentials);
        String oid = params.getEquipmentOid().getOID();
        Object equipment = Factory.getInstance(IDSObjectMgr57.class).getInvObject("EquipmentManager", oid);
        if (!(equipment instanceof IEquipment56)) {
            return;
        }
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        for (IManagementInterface56 mi : ((IEquipment56) equipment).getManagementInterfaces()) {
            String protocol = mi.getProtocolType();
            if (!Arrays.asList("Telnet", "SSH", "SSHv2").contains(protocol) || Boolean.TRUE.equals(mi.readProperty(MI + "Disabled"))) {
                continue;
            }
            for (String authOid : new AuthenticationUtil57().getAssociatedAuths(oid)) {
                Object auth = BOMUtil.result(bom, authOid);
                if (!(auth instanceof ASCIIAuthentication)) {
                    continue;
                }
                RCBeanProxy type = new RCBeanProxy();
                type.set("Name", protocol);
                type.set("Version", "SSHv2".equals(protocol) ? 2 : 1);
                type.set("CutThruPanelName", protocol);
                RCBeanProxy access = new RCBeanProxy();
                for (String property : new String[] { "IPAddress", "Port", "Timeout", "TargetID" }) {
                    access.set(property, mi.readProperty(MI + property));
                }
                ASCIIAuthentication ascii = (ASCIIAuthentication) auth;
                RCBeanProxy signIn = new RCBeanProxy();
                signIn.set("UserID", ascii.getUserID());
                signIn.set("Password", ascii.getPassword());
                signIn.set("EnableUserID", ascii.getEnableUserID());
                signIn.set("EnablePassword", ascii.getEnablePassword());
                credentials.add(new Credentials(type, access, signIn));
            }
        }
    }
}
