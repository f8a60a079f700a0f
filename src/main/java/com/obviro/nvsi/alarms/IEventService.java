/*
 * Declares the alarm and event operations offered as a service: working on alarms (assign,
 * acknowledge, close, mail, resync, correlate parent and child alarms), reading counts and
 * history, and editing event and bind object definitions. It also covers loading and unloading
 * MIBs and suppressing alarms on entities. Most calls take lists of OIDs and answer with a
 * ReturnParams, ModificationParams or BaseOutParams result. setEventBehavior and setEventSeverity
 * take the IEventDefs enums, so only their constants can be passed.
 */
package com.obviro.nvsi.alarms;


import com.obviro.assure.domain.vo.AlarmCounts;
import com.obviro.core.config.annotations.Service;

import com.obviro.nvsi.alarms.model.CorrelatedType;
import com.obviro.nvsi.alarms.model.SuppressionItem;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.alarms.EventServiceImpl")
public interface IEventService {

    /** The names of the severities, by severity index. */
    String[] SEVERITY_TABLE_TEXT = {"Cleared", "Indeterminate", "Informational", "Warning", "Minor", "Major", "Critical"};

    ReturnParams assignUser(List<String> alarmOIDs, String userIdTo);

    Map<String, String> getMIBText(List<String> notificationOids);

    ReturnParams sendEmail(String alarmOID, List<String> toAddresses, String message);

    ReturnParams acknowledgeAlarm(List<String> alarmOIDs, boolean ack);

    ReturnParams closeAlarms(List<String> alarmOIDs);

    /**
     * Unlike closeAlarms, which names alarms by OID, this call selects them by a filter string.
     */
    ReturnParams closeGroupOfAlarms(String filter);

    ReturnParams getHistory(String notificationTypeOid);

    List<AlarmCounts> getAlarmCounts(boolean ignoreSuppressed, boolean locationItemOnly);

    BeanEntity getEntity(String equipmentIPAddress);

    EventDefinition getEventDefinition(String eventdefOID);

    ModificationParams saveEventDefinition(EventDefinition eventDef);

    ReturnParams deleteEventDefinition(List<String> eventdefOIDs);

    ReturnParams restoreEventDefinitionDefaults(List<String> eventdefOIDs);

    EventDefinition createEventDefinitionExtension(String parentdefOID);

    ReturnParams setEventBehavior(List<String> eventdefOIDs, IEventDefs.EventBehavior behavior);

    ReturnParams setEventSeverity(List<String> eventdefOIDs, IEventDefs.EventSeverity severity);

    /**
     * Suppression is started and stopped by entity id. fetchCurrentSuppression returns
     * SuppressionItem objects, which compare by entity OID alone, so SuppressionItem.resolve(id)
     * can find one entity's item in that list.
     */
    ReturnParams startAlarmSuppression(List<String> entityIds, String description);

    ReturnParams stopAlarmSuppression(List<String> entityIds);

    List<SuppressionItem> fetchCurrentSuppression();

    ReturnParams unloadMIB(List<BeanEntity> defEntities);

    ReturnParams unloadMIBFiles(List<String> mibNames);

    ReturnParams loadMIB(String remoteURL);

    ReturnParams resyncAlarms(List<String> entityIds);

    List<String> currentUserMIBCache();

    /**
     * Ties every listed child alarm to one parent with the given CorrelatedType. Removal needs
     * only the child OID, one at a time or as a list, as in the next two calls.
     */
    BaseOutParams addCorrelation(String parentAlarmOid, List<String> childAlarmOids, CorrelatedType type);

    BaseOutParams removeCorrelation(String childAlarmOid);

    BaseOutParams removeCorrelations(List<String> childAlarmOids);

    ModificationParams saveBindObjectDefinition(BindingObjectDefinition bindObjDef);

    BindingObjectDefinition getBindObjDefinition(String bindObjDefOID);
}
