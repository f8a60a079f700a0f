/*
 * Converts one inventory bean entity into a MediationServerDTO. It copies the entity ID, four text
 * attributes read by key, and an alarm severity. MediationServiceImpl.getAllMedServers fetches
 * these same keys and runs this conversion over each bean it gets back.
 */
package com.obviro.nvs.inventory.mediation;

import com.obviro.common.function.Function;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.transport.beans.BeanEntity;

import java.util.Objects;

/**
 * Lightweight loading function to transfer from bean entity to Mediation Server dto
 *
 */
public class MedServerFunction extends Function<BeanEntity, MediationServerDTO> {

    /**
     * Returns a new instance on every call; the function keeps no state between calls.
     */
    public static MedServerFunction get() {
        return new MedServerFunction();
    }

    @Override
    public MediationServerDTO apply(final BeanEntity bean) {
        MediationServerDTO medServer = new MediationServerDTO();
        medServer.setOid(bean.getEntityID());

        Comparable<?> value = bean.getTypedValue("MedServer_Name");
        // Objects.toString with a null default keeps a missing attribute null instead of turning
        // it into the text "null".
        medServer.setName(Objects.toString(value, null));

        value = bean.getTypedValue("MedServer_Description");
        medServer.setDescription(Objects.toString(value, null));

        value = bean.getTypedValue("MedServer_IPAddress");
        medServer.setIpAddress(Objects.toString(value, null));

        value = bean.getTypedValue("MedServer_PartitionOID");
        medServer.setPartitionOID(Objects.toString(value, null));

        // Severity is the integer before the first hyphen, so "4-text" gives 4. If the attribute
        // is missing, severity stays unset. A non-String value or a non-numeric prefix, such as an
        // empty string, falls into the catch block and sets 2.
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
