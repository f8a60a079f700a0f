// Stand-in for the host platform: the rule that enables or disables monitors. It sets each monitor's
// Enabled flag and keeps one MonitorEquipState per target in the object store, enabled with the
// monitor; a newly enabled target has no polled data yet (availability code 2).
package com.obviro.broadscope.monitor;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;
import com.obviro.runtime.AbstractRule;

import java.util.List;

public class EnableMonitorRule extends AbstractRule<EnableMonitorEvent> {
    private static final long serialVersionUID = 1L;

    private static final int NO_DATA = 2;

    public EnableMonitorRule() {
        super(EnableMonitorEvent.class);
    }

    @Override
    public void runRule(EnableMonitorEvent event) throws Exception {
        IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        for (String oid : event.getOIDs()) {
            IInvObject54 object = invObjMgr.getInvObject(MonitorObject.ENTITY_TYPE, oid);
            if (!(object instanceof MonitorObject)) {
                continue;
            }
            MonitorObject monitor = (MonitorObject) object;
            monitor.storeProperty("com.obviro.broadscope.monitor.Monitor_Enabled", event.isEnableValue());
            invObjMgr.saveInvObject(monitor);
            List<MonitorEquipState> states = BOMUtil.query(MonitorEquipState.class).where("MonitorOID").eq(oid).results(bom);
            for (MonitorTargetNP target : monitor.getTargets()) {
                MonitorEquipState state = null;
                for (MonitorEquipState existing : states) {
                    if (existing.getSubjectOID().equals(target.getSubjectOID())
                            && java.util.Objects.equals(existing.getSubjectKeyValue(), target.getSubjectKeyValue())) {
                        state = existing;
                    }
                }
                if (state == null) {
                    state = new MonitorEquipState();
                    state.setMonitorOID(oid);
                    state.setSubjectOID(target.getSubjectOID());
                    state.setEquipMgrOID(target.getEquipMgrOID() != null ? target.getEquipMgrOID() : target.getSubjectOID());
                    state.setSubjectKeyType(target.getSubjectKeyType());
                    state.setSubjectKeyValue(target.getSubjectKeyValue());
                    state.setDisplayName(target.getSubjectKeyValue() != null ? target.getSubjectKeyValue() : target.getSubjectOID());
                    state.setDeviceMgmtState("Normal");
                    state.setAvailable(NO_DATA);
                }
                state.setEnabled(event.isEnableValue());
                bom.commitObject(state);
            }
        }
    }
}
