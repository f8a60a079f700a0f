// Stand-in for the host platform: an event processing rule as an export holds it (its values, its
// actions and the event definitions it is linked to); imported, it is stored as a new rule.
package com.obviro.redcell.rci.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.notifications.ActionData;
import com.obviro.redcell.notifications.CorrelationActionData;
import com.obviro.redcell.notifications.NotificationMapping;
import com.obviro.redcell.notifications.NotificationMappingXDefinition;
import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.List;

public class CorrelationTemplate {

    private String name;
    private String description;
    private String mappingType;
    private String notificationCriteria;
    private boolean alarmOnly;
    private boolean disabled;
    private List<String> notificationDefs = new ArrayList<String>();
    private List<CorrelationActionData> systemActionItems = new ArrayList<CorrelationActionData>();
    private List<ActionTemplate> actions = new ArrayList<ActionTemplate>();

    /** The template of a stored rule. */
    @SuppressWarnings("unchecked")
    public static CorrelationTemplate of(NotificationMapping rule) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        CorrelationTemplate template = new CorrelationTemplate();
        template.name = rule.getName();
        template.description = rule.getDescription();
        template.mappingType = rule.getMappingType();
        template.notificationCriteria = rule.getConditionsXML();
        template.alarmOnly = rule.getAlarmOnly();
        template.disabled = !rule.getEnabled();
        template.systemActionItems.addAll(rule.getCorrelationActions());
        if (!rule.getActions().isEmpty()) {
            for (ActionData action : (List<ActionData>) BOMUtil.query(ActionData.class).where("ActionDataKey")
                    .in(rule.getActions()).results(bom)) {
                template.actions.add(new ActionTemplate(action));
            }
        }
        for (NotificationMappingXDefinition link : (List<NotificationMappingXDefinition>) BOMUtil
                .query(NotificationMappingXDefinition.class).where("MappingOID").eq(rule.getHandle().getOID()).results(bom)) {
            template.notificationDefs.add(link.getDefinitionOID());
        }
        return template;
    }

    /** Stores the rule as a new one in the caller's domain, with new actions and links. */
    public void storeAsNew() {
        NotificationMapping rule = new NotificationMapping();
        rule.setName(name);
        rule.setDescription(description);
        rule.setMappingType(mappingType);
        rule.setConditionsXML(notificationCriteria);
        rule.setAlarmOnly(alarmOnly);
        rule.setEnabled(!disabled);
        AbstractBaseDomainObject.setDomainId(rule);
        for (CorrelationActionData action : systemActionItems) {
            rule.getCorrelationActions().add((CorrelationActionData) action.copyAsNew());
        }
        List<IOWBean> beans = new ArrayList<IOWBean>();
        for (ActionTemplate template : actions) {
            ActionData action = template.toNewAction();
            rule.getActions().add(action.getActionDataKey());
            beans.add(action);
        }
        for (String definition : notificationDefs) {
            NotificationMappingXDefinition link = new NotificationMappingXDefinition();
            link.setMappingOID(rule.getHandle().getOID());
            link.setDefinitionOID(definition);
            beans.add(link);
        }
        beans.add(rule);
        Factory.getInstance(IOWBOMClient.class).commitObjects(beans);
    }
}
