// Stand-in for the host platform: the notification cache. It keeps no copy: the event definitions
// are read from the inventory and a rule's summary from the object store when asked for, so there
// is nothing to reload. A rule's category is its mapping type, except for syslog escalations,
// which are protocol translations.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.notifications.INotificationCache;
import com.obviro.redcell.rci.notifications.NotificationDefinitionNP;
import com.obviro.redcell.rci.notifications.NotificationMappingNP;

import java.util.HashMap;
import java.util.Map;


public class NotificationCache implements INotificationCache {

    /** The event definitions (EventDefinition objects of the inventory), by notification OID. */
    @Override
    public Object getNotificationDefs() {
        Map<String, NotificationDefinitionNP> definitions = new HashMap<String, NotificationDefinitionNP>();
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        for (String oid : Factory.getInstance(IDSDataMgr57.class).getInvDataSummaries("EventDefinition", null).keySet()) {
            AbstractBaseDomainObject object = (AbstractBaseDomainObject) objects.getInvObject("EventDefinition", oid);
            NotificationDefinitionNP definition = new NotificationDefinitionNP();
            for (OWBCDTAttribute attribute : object.readAttributes(object.getObjImpl().getAttributeNames()).values()) {
                definition.getValues().put(attribute.getName(), attribute.getValue());
            }
            definitions.put(definition.getNotificationOID(), definition);
        }
        return definitions;
    }

    /** Object names are not cached here. */
    @Override
    public String getObjectName(String id) {
        return null;
    }

    @Override
    public void reloadCache() {
    }

    @Override
    public NotificationMappingNP getMapping(String oid) {
        try {
            NotificationMapping mapping = BOMUtil.result(Factory.getInstance(IOWBOMClient.class), oid);
            String type = mapping.getMappingType();
            return new NotificationMappingNP("SYSLOG_ESCALATION".equals(type) ? "PROTOCOL_TRANSLATION" : type, type);
        } catch (OWBOMNotFoundException e) {
            return null;
        }
    }
}
