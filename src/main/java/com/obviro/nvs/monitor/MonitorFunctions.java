/*
 * Converts a QOS monitor configuration into the QOSConfiguration model. The conversion collects
 * the OIDs of the SNMP column definitions, derives the object type from the last two characters of
 * the monitor type, and copies the policy direction, policy names and each config filter. A null
 * config is logged and gives null. Any failure during conversion is logged, and the partly filled
 * model is still returned.
 */
package com.obviro.nvs.monitor;

import com.obviro.broadscope.monitor.qos.QOSMonitorConfig;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.pmi.monitor.qos.QOSType;
import com.obviro.common.utility.OWAttributeValuePair;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MonitorFunctions
{
    /**
     * A single static logger, shared by every QOSConfigFunction instance.
     */
    static Logger LOG = OWLog4JUtil.getLogger(MonitorFunctions.class);
    
    public static class QOSConfigFunction {
        /**
         * Callers must check for null, which comes back only when config itself is null.
         */
        public QOSConfiguration to(QOSMonitorConfig config, String monitorType) {
            if (config == null) {
                LOG.error("QOSConfigFunction.to config is null");
                return null;
            }

            QOSConfiguration cfg = new QOSConfiguration();
            try {
                List<String> attributeIDs = Lists.newArrayList();
                ArrayList<SNMPColumnType> defs = config.getSNMPDefs();
                // With no SNMP definitions, the attribute ID list stays empty instead of null.
                if (defs != null) {
                    for (SNMPColumnType colType : defs) {
                        attributeIDs.add(colType.getOID());
                    }
                }

                cfg.setAttributeIDs(attributeIDs);
                // Only the final two characters choose the type; a type ending in "AB" looks up
                // "AB". A null type string, or one shorter than two characters, throws here. That
                // exception is caught below, so the model keeps the attribute IDs and every field
                // after it stays unset.
                String typeCode = monitorType.substring(monitorType.length() - 2);
                QOSType type = QOSType.getTypeForCode(typeCode);
                cfg.setObjectType(type.getTypeValue());
                cfg.setPolicyDirection(config.getPolicyDirection());
                cfg.setPolicyNames(config.getPolicyNames());
                
                List<OWAttributeValuePair> properties = config.getConfigFilters();
                // Filters are copied only when the list is non-null and non-empty, each as a
                // name/value pair.
                if (CollectionUtils.isNotEmpty(properties))
                {
                    for (OWAttributeValuePair avp : properties)
                    {
                        cfg.setConfigFilter(avp.getAttributeName(), avp.getValue());
                    }
                }

            } catch (Throwable t) {
                // Throwable is caught, not only Exception, so even errors give back the partly
                // filled cfg instead of propagating.
                LOG.error("Error", t);
            }

            return cfg;
        }
    }

    /**
     * Each call returns a new instance; the function keeps no state of its own.
     */
    public static MonitorFunctions.QOSConfigFunction QOSConfig() {
        return new QOSConfigFunction();
    }

}
