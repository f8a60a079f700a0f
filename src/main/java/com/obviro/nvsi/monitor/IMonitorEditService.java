/*
 * Declares the editing operations on monitors: creating, copying, reading and saving a Monitor,
 * and reading and updating each kind of configuration a monitor can hold, with lookups of the
 * KPIs, metrics, attributes, QOS data and templates an editor offers. Nearly every call takes a
 * sessionID next to the monitor ID, so reads and changes are addressed to a monitor within one
 * session. Reads return SimpleModelParams or maps, updates return BaseOutParams, and saveMonitor
 * alone returns ModificationParams.
 */
package com.obviro.nvsi.monitor;

import com.obviro.broadscope.pmi.monitor.qos.QOSConfig;
import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.ProscanConfig;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.obviro.nvsi.monitor.model.SNMPConfig;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.monitor.model.ACLIConfig;
import com.obviro.nvsi.monitor.model.InventoryMapping;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCondition;
import com.obviro.nvsi.monitor.model.SNMPAttribute;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.nvsi.performance.APMMetricInfo;
import com.obviro.nvsi.performance.KPIDefinition;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanInfo;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.monitor.MonitorEditServiceImpl")
public interface IMonitorEditService {

    /**
     * Adds an onlyNumeric flag to the two-argument getBeanInfo further down; both return a
     * BeanInfo for the same session and monitor.
     */
    BeanInfo getBeanInfo(String sessionID, String monitorID, boolean onlyNumeric);

    SimpleModelParams<MonitorCalculation> getCalculations(String sessionID, String monitorID);

    Map<String, String> getCodeMap(String sessionID, String monitorID);

    /**
     * Unlike the session calls, this takes only an equipment OID and returns a plain long ID.
     */
    long getDefaultDomainID(String equipOID);

    SimpleModelParams<MonitorConfig> getKPIConfig(String sessionID, String monitorID);

    SimpleModelParams<Monitor> getMonitor(String sessionID, String oid);

    Map<String, String> getMonitorAttrMap(String sessionID, String monitorID, String monitorType);

    /**
     * Takes the monitor type as a string alongside the IDs, as does updateMonitorConfig, which
     * sends the same MonitorConfig type back; getKPIConfig and updateKPIConfig exchange
     * MonitorConfig without a type.
     */
    SimpleModelParams<MonitorConfig> getMonitorConfig(String sessionID, String monitorID, String monitorType);

    Map<String, String> getMonitorTemplates();

    Map<String, String> getMonitorTypes();

    SimpleModelParams<ProscanConfig> getProscanConfig(String sessionID, String monitorID);

    SimpleModelParams<String> getProscanTargets(String proscanOID);

    /**
     * The three QOS lookups address equipment by manager OID plus an int type, with an expand flag
     * on this one, and interfaces by entity OID plus an int interface index.
     */
    SimpleModelParams<QOSConfig> getQOSConfigForEquipment(String equipMgrOID, int type, boolean expand);

    SimpleModelParams<QOSConfig> getQOSConfigForInterface(String entityOID, int ifIndex);

    SimpleModelParams<QOSConfig> getQOSSummaryForInterface(String entityOID, int ifIndex);

    /**
     * Returns a bare string rather than a wrapped result, unlike newMonitor and copyMonitor, which
     * wrap a Monitor in SimpleModelParams.
     */
    String addMonitor(String sessionID, String oid);

    SimpleModelParams<String> browseKeys(List<String> oidList, String keyType);

    BaseOutParams clearMonitorCache(String sessionID);

    BaseOutParams clearCalculations(String sessionID, String monitorID);

    SimpleModelParams<MonitorCondition> copyCondition(MonitorCondition condition);

    SimpleModelParams<Monitor> copyMonitor(String sessionID, String oid);

    SNMPAttribute findSNMPAttribute(String oid);

    SNMPColumnAttribute findSNMPColumnAttribute(String oid);

    /**
     * Pairs with updateACLIConfig, as getProscanConfig, getQOSMonitorConfig, getSNMPConfig and
     * getBasicMetricMappings pair with their update methods, each passing the same model type both
     * ways.
     */
    SimpleModelParams<ACLIConfig> getACLIConfig(String sessionID, String monitorID);

    Map<String,String> getAttrNames(String sessionID, String monitorID);

    /**
     * The three KPI lookups return a map of maps of KPIDefinition; only getAvailableKPIsForMonitor
     * narrows them by monitor type.
     */
    Map<String, Map<String, KPIDefinition>> getAvailableKPIs();

    Map<String, Map<String, KPIDefinition>> getAvailableKPIsForMonitor(String monitorType);

    Map<String, Map<String, KPIDefinition>> getAvailableInterfaceKPIs();

    Map<String, APMMetricInfo> getAvailableThresholdAttributes(String sessionID, String monitorID);

    Map<String, String> getBasicMetrics(String monitorType);

    List<InventoryMapping> getBasicMetricMappings(String sessionID, String monitorID);

    BeanInfo getBeanInfo(String sessionID, String monitorID);

    SimpleModelParams<String> getQOSNamesForEquipment(String equipMgrOID, int type);

    SimpleModelParams<QOSConfiguration> getQOSMonitorConfig(String sessionID, String monitorID);

    List<String> getSelectionEntityTypes(String sessionID, String monitorID);

    SimpleModelParams<SNMPConfig> getSNMPConfig(String sessionID, String monitorID);

    SimpleModelParams<MonitorThresholdAttribute> getThresholdAttributes(String sessionID, String monitorID);

    AbstractPresentation<?> getWorkerConfigFormPresentation(String sessionID, String monitorID);

    boolean isTOSEnabled();

    boolean monitorInCache(String sessionID, String monitorID);

    MonitorCalculation newCalculation(String sessionID, String monitorID);

    SimpleModelParams<Monitor> newMonitor(String sessionID, String monitorType);

    boolean qosEnabled();

    BaseOutParams reassignCodes(String sessionID, String monitorID);

    /**
     * removeCalculation and updateBasicMetricMappings return void, so a caller gets no result
     * object from them, unlike the BaseOutParams the other changes return.
     */
    void removeCalculation(String sessionID, String monitorID, String calculationOID);

    BaseOutParams removeThresholdAttribute(String sessionID, String monitorID, MonitorThresholdAttribute attr);

    /**
     * The only save that takes a presentation besides the model; its AbstractPresentation type
     * matches what getWorkerConfigFormPresentation returns.
     */
    ModificationParams saveMonitor(String sessionID, Monitor model, AbstractPresentation<?> pres);

    BaseOutParams updateACLIConfig(String sessionID, String monitorID, ACLIConfig config);

    void updateBasicMetricMappings(String sessionID, String monitorID, List<InventoryMapping> mappings);

    BaseOutParams updateKPIConfig(String sessionID, String monitorID, MonitorConfig config);

    BaseOutParams updateMonitorConfig(String sessionID, String monitorID, String monitorType, MonitorConfig config);

    BaseOutParams updateProscanConfig(String sessionID, String monitorID, ProscanConfig config);

    BaseOutParams updateQOSMonitorConfig(String sessionID, String monitorID, QOSConfiguration config);

    BaseOutParams updateThresholdAttribute(String sessionID, String monitorID, MonitorThresholdAttribute attr);

    BaseOutParams validateCalculation(String sessionID, String monitorID, MonitorCalculation calculation);

    BaseOutParams validateCalculations(String sessionID, String monitorID);

    /**
     * Takes no session or monitor ID, only the attribute and an isNew flag, and returns the
     * attribute type wrapped in SimpleModelParams.
     */
    SimpleModelParams<SNMPColumnAttribute> validateSNMPColumnAttr(SNMPColumnAttribute attr, boolean isNew);

    BaseOutParams updateSNMPConfig(String sessionID, String monitorID, SNMPConfig config);
}
