package com.obviro.nvs.inventory.mediation;

import com.obviro.common.function.Function;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.transport.beans.BeanEntity;

/**
 * Lightweight loading function to transfer from bean entity to Mediation Server dto
 *
 */
public class MedServerFunction extends Function<BeanEntity, MediationServerDTO> {

    public static MedServerFunction get() {
        return new MedServerFunction();
    }

    @Override
    public MediationServerDTO apply(final BeanEntity bean) {
        MediationServerDTO medServer = new MediationServerDTO();
        medServer.setOid(bean.getEntityID());

        Comparable<?> value = bean.getTypedValue("MedServer_Name");
        medServer.setName(value == null ? null : String.valueOf(value));

        value = bean.getTypedValue("MedServer_Description");
        medServer.setDescription(value == null ? null : String.valueOf(value));

        value = bean.getTypedValue("MedServer_IPAddress");
        medServer.setIpAddress(value == null ? null : String.valueOf(value));

        value = bean.getTypedValue("MedServer_PartitionOID");
        medServer.setPartitionOID(value == null ? null : String.valueOf(value));

        value = bean.getTypedValue("EM_EquipmentAlarm_AlarmEntitySeverity");
        if (value != null) {
           try {
               String[] alarmSev = ((String)value).split("-");
               if (alarmSev != null && alarmSev.length > 0 && alarmSev[0] != null && alarmSev.length > 0) {
                   medServer.setAlarmSeverity(Integer.valueOf(alarmSev[0].trim()));
               }
           } catch (Exception e) {
               medServer.setAlarmSeverity(2);
           }
        }

        return medServer;
    }


}
