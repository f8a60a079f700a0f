/*
 * Converts data-aging policy settings, chosen by DAPType, between stored XML beans and model
 * objects. transform(type) returns a TransformDAPFunction. Its edit parses XML into a model
 * object, or builds defaults when the XML is empty, and its save turns a model object back into
 * XML. Each switch case hands off to a small stateless helper, and every helper copies fields both
 * ways with Transform.toOWBean and Transform.fromOWBean. The config-file helper also resolves
 * group and device targets through an IOWBOMClient lookup. Unlisted types fall back to generic
 * handling when they report isHibernateType.
 */
package com.obviro.nvs.inventory.dap.functions;

import RedCell.Config.Equipment;

import com.obviro.assure.alarm.AlarmDAPNP;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWXMLFactory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMQueryByKey;
import com.obviro.nvs.core.Transform;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.nvsi.inventory.dap.model.type.AdaptiveCLIDAP;
import com.obviro.nvsi.inventory.dap.model.type.AlarmDAP;
import com.obviro.nvsi.inventory.dap.model.type.AuditTrailDAP;
import com.obviro.nvsi.inventory.dap.model.type.AuditTrailSubPolicy;
import com.obviro.nvsi.inventory.dap.model.type.ConfigFileDAP;
import com.obviro.nvsi.inventory.dap.model.type.ConfigFileSubPolicy;
import com.obviro.nvsi.inventory.dap.model.type.DiscoveryDefDAP;
import com.obviro.nvsi.inventory.dap.model.type.EventHistoryDAP;
import com.obviro.nvsi.inventory.dap.model.type.InventoryChangeDAP;
import com.obviro.nvsi.inventory.dap.model.type.JobStatusDAP;
import com.obviro.nvsi.inventory.dap.model.type.JobStatusSubPolicy;
import com.obviro.nvsi.inventory.dap.model.type.PrinterDAP;
import com.obviro.nvsi.inventory.dap.model.type.PrinterSubPolicy;
import com.obviro.nvsi.inventory.dap.model.type.RTCPSessionDAP;
import com.obviro.nvsi.inventory.dap.model.type.ReportsDAP;
import com.obviro.redcell.activeconfig.inventory.dap.DAPNP;
import com.obviro.redcell.audit.AuditDAPLog;
import com.obviro.redcell.audit.AuditDAPPolicies;
import com.obviro.redcell.dap.job.JobDAPNP;
import com.obviro.redcell.dap.job.JobSubPolicyNP;
import com.obviro.redcell.dap.notification.NotificationDAPNP;
import com.obviro.redcell.datacollection.DCDAPNP;
import com.obviro.redcell.datacollection.DCDAPSubPolicyNP;
import com.obviro.redcell.discovery.entity.EntityDiscoveryDataDAPNPC;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;
import com.obviro.redcell.interfaces.importer.IXMLConverter;
import com.obviro.redcell.inventory.equipment.InvConfigDAPNPC;
import com.obviro.redcell.inventory.group.Group;
import com.obviro.redcell.netrestore.dap.ConfigPolicy;
import com.obviro.redcell.netrestore.dap.ConfigSubPolicy;
import com.obviro.redcell.reportfw.ReportDAPNPC;
import com.obviro.rtcp.session.RTCPSessionDAPNP;
import com.obviro.runtime.OWSet;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DAPFunctions {

  static Logger LOG = Logger.getLogger(DAPFunctions.class);

  /**
   * Target OID that ConfigFileFunction.edit assigns to a sub-policy with apply type 1 (global), so
   * global entries appear as a group target.
   */
  final static String ALL_DEVICES = "com.obviro.redcell.inventory.group.SoftGroup54::RC.All_Devices.1";

  /**
   * Nothing is cached, so each call creates a new converter bound to the given type.
   */
  public static TransformDAPFunction transform( DAPType type ) {
    return new TransformDAPFunction(type);
  }

  public static class TransformDAPFunction {

    DAPType type;

    public TransformDAPFunction( DAPType type ) {
      this.type = type;
    }

    /**
     * Each listed helper treats null or empty XML as a request for default values.
     * INVENTORY_CHANGE and INVENTORY_CONFIG share one helper. For an unlisted type that reports
     * isHibernateType, the xml argument is ignored and a fresh params instance is returned. Any
     * other type logs a warning and returns null, so callers must handle null.
     */
    public IDAPParams edit( String xml ) throws Exception {
      switch (type) {
      case ADAPTIVE_CLI:
        return getAdaptiveCLI().edit(xml);
      case ALARM:
        return getAlarms().edit(xml);
      case DISCOVERY_DEF_DATA:
        return getDiscoveryDef().edit(xml);
      case EVENT_HISTORY:
        return getEventHistory().edit(xml);
      case INVENTORY_CHANGE:
      case INVENTORY_CONFIG:
        return getInventoryChange().edit(xml);
      case CONFIG_FILE:
        return getConfigFile().edit(xml);
      case HISTORICAL_REPORTS:
        return getReports().edit(xml);
      case JOB_STATUS:
        return getJobStatus().edit(xml);
      case RTCP_SESSION:
        return getRTCP().edit(xml);
      case PRINTER_DATA:
        return getPrinterData().edit(xml);
      case AUDIT_TRAIL:
        return getAuditTrail().edit(xml);
      default:
        if (type.isHibernateType()) {
          return type.newParamsInstance();
        }
        LOG.warn("Unsupported Edit.Transfer of DAP Type:" + type.getType() + "/" + type.name());
        return null;
      }
    }

    /**
     * Mirrors edit: the pojo is cast to the model class for the type, so a pojo of another class
     * raises ClassCastException. Unlisted hibernate types are written with the registered
     * IXMLConverter only when pojo is non-null. Otherwise a warning is logged and null is
     * returned.
     */
    public String save( IDAPParams pojo ) {

      switch (type) {
      case ADAPTIVE_CLI:
        return getAdaptiveCLI().save((AdaptiveCLIDAP) pojo);
      case ALARM:
        return getAlarms().save((AlarmDAP) pojo);
      case DISCOVERY_DEF_DATA:
        return getDiscoveryDef().save((DiscoveryDefDAP) pojo);
      case EVENT_HISTORY:
        return getEventHistory().save((EventHistoryDAP) pojo);
      case INVENTORY_CHANGE:
      case INVENTORY_CONFIG:
        return getInventoryChange().save((InventoryChangeDAP) pojo);
      case CONFIG_FILE:
        return getConfigFile().save((ConfigFileDAP) pojo);
      case HISTORICAL_REPORTS:
        return getReports().save((ReportsDAP) pojo);

      case JOB_STATUS:
        return getJobStatus().save((JobStatusDAP) pojo);

      case RTCP_SESSION:
        return getRTCP().save((RTCPSessionDAP) pojo);

      case PRINTER_DATA:
        return getPrinterData().save((PrinterDAP) pojo);

      case AUDIT_TRAIL:
        return getAuditTrail().save((AuditTrailDAP) pojo);

      default:
        if (type.isHibernateType() && pojo != null) {
          return Factory.getInstance(IXMLConverter.class).toXML(pojo);
        }
        LOG.warn("Unsupported Save.Transfer of DAP Type:" + type.getType() + "/" + type.name());
        return null;
      }

    }
  }

  /**
   * Like every getX factory here, this returns a new helper with no fields, so creating one per
   * call behaves the same as sharing one.
   */
  static AlarmFunction getAlarms() {
    return new AlarmFunction();
  }

  static class AlarmFunction {

    /**
     * Copies the model's fields onto a fresh stored bean and serialises it. The event history,
     * adaptive CLI, discovery, inventory and RTCP helpers follow the same pattern.
     */
    public String save( AlarmDAP input ) {
      AlarmDAPNP npc = new AlarmDAPNP();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    /**
     * Null or empty xml yields a new bean with retention period 30. Otherwise the XML is parsed
     * and cast, so XML for a different bean class throws ClassCastException. Either way, the
     * bean's fields are copied into a new AlarmDAP.
     */
    public AlarmDAP edit( String xml ) throws Exception {
      AlarmDAPNP npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new AlarmDAPNP();
        npc.setRetentionPeriod(30);
      } else {
        npc = (AlarmDAPNP) OWXMLFactory.getObjectFromXML(xml);
      }
      return Transform.fromOWBean(new AlarmDAP(), npc);
    }
  }

  static EventHistoryFunction getEventHistory() {
    return new EventHistoryFunction();
  }

  static class EventHistoryFunction {

    public String save( EventHistoryDAP input ) {
      NotificationDAPNP npc = new NotificationDAPNP();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    public EventHistoryDAP edit( String xml ) throws Exception {
      NotificationDAPNP npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new NotificationDAPNP();
        // Same default retention of 30 as the alarm helper when nothing is stored.
        npc.setRetentionPeriod(30);
      } else {
        npc = (NotificationDAPNP) OWXMLFactory.getObjectFromXML(xml);
      }

      return Transform.fromOWBean(new EventHistoryDAP(), npc);
    }
  }

  static AdaptiveCLIFunction getAdaptiveCLI() {
    return new AdaptiveCLIFunction();
  }

  static class AdaptiveCLIFunction {

    public String save( AdaptiveCLIDAP input ) {

      DAPNP npc = new DAPNP();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    public AdaptiveCLIDAP edit( String xml ) throws Exception {
      DAPNP npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new DAPNP();
        npc.setRetentionPeriod(30);
      } else {
        npc = (DAPNP) OWXMLFactory.getObjectFromXML(xml);
      }
      return Transform.fromOWBean(new AdaptiveCLIDAP(), npc);
    }
  }

  static DiscoveryDefFunction getDiscoveryDef() {
    return new DiscoveryDefFunction();
  }

  static class DiscoveryDefFunction {

    public String save( DiscoveryDefDAP input ) {
      EntityDiscoveryDataDAPNPC npc = new EntityDiscoveryDataDAPNPC();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    public DiscoveryDefDAP edit( String xml ) throws Exception {
      EntityDiscoveryDataDAPNPC npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new EntityDiscoveryDataDAPNPC();
        // With no stored XML this policy is defaulted through setValue(10), not through a
        // retention period.
        npc.setValue(10);
      } else {
        npc = (EntityDiscoveryDataDAPNPC) OWXMLFactory.getObjectFromXML(xml);
      }
      return Transform.fromOWBean(new DiscoveryDefDAP(), npc);
    }
  }

  static InventoryChangeFunction getInventoryChange() {
    return new InventoryChangeFunction();
  }

  static class InventoryChangeFunction {

    public String save( InventoryChangeDAP input ) {
      InvConfigDAPNPC npc = new InvConfigDAPNPC();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    public InventoryChangeDAP edit( String xml ) throws Exception {
      InvConfigDAPNPC npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new InvConfigDAPNPC();
        // The default of 10 applies to both INVENTORY_CHANGE and INVENTORY_CONFIG, since both
        // types route here.
        npc.setValue(10);
      } else {
        npc = (InvConfigDAPNPC) OWXMLFactory.getObjectFromXML(xml);
      }
      return Transform.fromOWBean(new InventoryChangeDAP(), npc);
    }
  }

  static ConfigFileFunction getConfigFile() {
    return new ConfigFileFunction();
  }

  static class ConfigFileFunction {

    /**
     * Builds one ConfigSubPolicy per model sub-policy, in input order. The target OID is looked up
     * as a Group when isGroup is set and as Equipment otherwise. A found bean supplies the apply
     * key, the name and apply type 2 or 3.
     */
    public String save( ConfigFileDAP input ) {

      ConfigPolicy npc = new ConfigPolicy();

      for (ConfigFileSubPolicy sub : input.getSubPolicies()) {

        ConfigSubPolicy subNPC = new ConfigSubPolicy();
        Transform.toOWBean(subNPC, sub);

        // A lookup that throws only prints the stack trace. A lookup that finds nothing leaves the
        // apply fields that toOWBean copied.
        try {
          if (sub.isGroup()) {
            IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
            Group bean = BOMUtil.result(bom, sub.getTargetOid());
            if (bean != null) {
              subNPC.setApplyObjectKey(bean.getKEY());
              subNPC.setApplyObjectName(bean.getName());
              // applied to a group
              subNPC.setApplyType(2);
            }
          } else {
            IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
            Equipment bean = BOMUtil.result(bom, sub.getTargetOid());
            if (bean != null) {
              subNPC.setApplyObjectKey(bean.getKEY());
              subNPC.setApplyObjectName(bean.getName());
              // applied to a single device
              subNPC.setApplyType(3);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Added even when the lookup failed or found nothing, so a bad target does not drop the
        // entry from the saved XML.
        npc.getSubPolicies().add(subNPC);
      }

      return npc.toXML();
    }

    /**
     * For empty XML, a ConfigFileDAP with no sub-policies is returned. Otherwise each stored
     * sub-policy is mapped back and its target is set from its apply type. Entries with an apply
     * type other than 1, 2 or 3 are kept with only the fields fromOWBean copied.
     */
    public ConfigFileDAP edit( String xml ) throws Exception {

      ConfigFileDAP dap = new ConfigFileDAP();

      ConfigPolicy npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new ConfigPolicy();
      } else {
        npc = (ConfigPolicy) OWXMLFactory.getObjectFromXML(xml);

        Iterator<ConfigSubPolicy> iter = npc.getSubPolicies().iterator();

        while (iter.hasNext()) {
          ConfigSubPolicy subNPC = iter.next();
          ConfigFileSubPolicy subDap = Transform.fromOWBean(new ConfigFileSubPolicy(), subNPC);

          // 1 = global, 2 = group, 3 = single device
          if (subNPC.getApplyType() == 1) {
            subDap.setTargetOid(ALL_DEVICES);
            subDap.setGroup(true);
          } else if (subNPC.getApplyType() == 2) {

            IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
            String key = subNPC.getApplyObjectKey();
            // Group keys are queried with a leading "0": for example, stored key 123 is looked up
            // as 0123, while 0123 is used unchanged. A null key is passed through as null.
            if (key != null && !key.startsWith("0")) {
              key = "0" + key;
            }
            Group bean = BOMUtil.result(bom, new OWBOMQueryByKey("com.obviro.redcell.inventory.group.Group", key, false));
            if (bean == null) {
              // A group that can no longer be found is left out of the model. If the edited object
              // is then saved, the entry is gone.
              continue;
            }
            subDap.setTargetOid(bean.getHandle().getOID());
            subDap.setGroup(true);
          } else if (subNPC.getApplyType() == 3) {
            // Single-device entries use the stored key directly as the target OID, with no lookup.
            // The save side, by contrast, takes the key from the Equipment it looks up.
            subDap.setTargetOid(subNPC.getApplyObjectKey());
            subDap.setGroup(false);
          }
          dap.getSubPolicies().add(subDap);
        }
      }

      return dap;
    }
  }

  static ReportsFunction getReports() {
    return new ReportsFunction();
  }

  static class ReportsFunction {

    /**
     * The explicit report OID set is written from the target OIDs only when allReports is false.
     * When it is true, the set keeps whatever toOWBean left on the bean.
     */
    public String save( ReportsDAP input ) {

      ReportDAPNPC npc = new ReportDAPNPC();
      Transform.toOWBean(npc, input);

      if (!input.isAllReports()) {
        npc.setReportOIDSet(new OWSet<String>(String.class, input.getTargetOids()));
      }

      return npc.toXML();
    }

    public ReportsDAP edit( String xml ) throws Exception {
      ReportDAPNPC npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new ReportDAPNPC();
        // Empty XML defaults to all reports, type 1 and value 30.
        npc.setAllReports(true);
        npc.setType(1);
        npc.setValue(30);
      } else {
        npc = (ReportDAPNPC) OWXMLFactory.getObjectFromXML(xml);
      }
      ReportsDAP dap = Transform.fromOWBean(new ReportsDAP(), npc);
      // A null stored OID set becomes an empty list, so the model's target OIDs are never null. A
      // non-null set is copied into a new ArrayList.
      dap.setTargetOids(npc.getReportOIDSet() == null ? Lists.<String> newArrayList() : new ArrayList<String>(npc.getReportOIDSet()));
      return dap;
    }
  }

  static JobStatusFunction getJobStatus() {
    return new JobStatusFunction();
  }

  static class JobStatusFunction {

    /**
     * Only the sub-policies are transferred. Unlike the single-bean helpers, no top-level fields
     * are copied from input onto JobDAPNP.
     */
    public String save( JobStatusDAP input ) {
      JobDAPNP npc = new JobDAPNP();

      for (JobStatusSubPolicy sub : input.getSubPolicies()) {

        JobSubPolicyNP subNPC = new JobSubPolicyNP();
        Transform.toOWBean(subNPC, sub);
        npc.getSubPolicies().add(subNPC);
      }
      return npc.toXML();
    }

    /**
     * Empty XML and stored XML with no sub-policies both yield a JobStatusDAP with an empty list.
     * CollectionUtils.isNotEmpty also covers a null list.
     */
    public JobStatusDAP edit( String xml ) throws Exception {
      JobStatusDAP dap = new JobStatusDAP();

      JobDAPNP npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new JobDAPNP();
      } else {
        npc = (JobDAPNP) OWXMLFactory.getObjectFromXML(xml);
      }

      if (CollectionUtils.isNotEmpty(npc.getSubPolicies())) {

        Iterator<JobSubPolicyNP> iter = npc.getSubPolicies().iterator();

        while (iter.hasNext()) {
          dap.getSubPolicies().add(Transform.fromOWBean(new JobStatusSubPolicy(), iter.next()));
        }
      }

      return dap;
    }
  }

  static RTCPFunction getRTCP() {
    return new RTCPFunction();
  }

  static class RTCPFunction {

    public String save( RTCPSessionDAP input ) {
      RTCPSessionDAPNP npc = new RTCPSessionDAPNP();
      Transform.toOWBean(npc, input);
      return npc.toXML();
    }

    /**
     * Empty XML yields archiving off, session retention 90 and a session data threshold of 100000.
     * Good, marginal and bad sessions get retention periods of 1, 10 and 60.
     */
    public RTCPSessionDAP edit( String xml ) throws Exception {
      RTCPSessionDAPNP npc;

      if (StringUtils.isEmpty(xml)) {
        npc = new RTCPSessionDAPNP();
        npc.setArchive(false);
        npc.setSessionRetentionPeriod(90);
        npc.setSessionDataThreshold(100000);
        npc.setGoodRetentionPeriod(1);
        npc.setMarginalRetentionPeriod(10);
        npc.setBadRetentionPeriod(60);
      } else {
        npc = (RTCPSessionDAPNP) OWXMLFactory.getObjectFromXML(xml);
      }

      return Transform.fromOWBean(new RTCPSessionDAP(), npc);
    }
  }

  static PrinterDataFunction getPrinterData() {
    return new PrinterDataFunction();
  }

  static class PrinterDataFunction {

    /**
     * Same sub-policy-only transfer as the job status helper, using the data-collection bean
     * types.
     */
    public String save( PrinterDAP input ) {
      DCDAPNP npc = new DCDAPNP();

      for (PrinterSubPolicy sub : input.getSubPolicies()) {

        DCDAPSubPolicyNP subNPC = new DCDAPSubPolicyNP();
        Transform.toOWBean(subNPC, sub);
        npc.getSubPolicies().add(subNPC);
      }
      return npc.toXML();
    }

    public PrinterDAP edit( String xml ) throws Exception {
      PrinterDAP dap = new PrinterDAP();

      DCDAPNP npc;
      if (StringUtils.isEmpty(xml)) {
        npc = new DCDAPNP();
      } else {
        npc = (DCDAPNP) OWXMLFactory.getObjectFromXML(xml);
      }

      if (CollectionUtils.isNotEmpty(npc.getSubPolicies())) {
        Iterator<DCDAPSubPolicyNP> iter = npc.getSubPolicies().iterator();

        while (iter.hasNext()) {
          dap.getSubPolicies().add(Transform.fromOWBean(new PrinterSubPolicy(), iter.next()));
        }
      }
      return dap;
    }
  }
  
  
//Audit
 static AuditTrailFunction getAuditTrail() {
   return new AuditTrailFunction();
 }

 static class AuditTrailFunction {

   /**
    * Model sub-policies go into the bean's audit policies list, not a sub-policies list. As with
    * jobs, no top-level fields are copied.
    */
   public String save( AuditTrailDAP input ) {

     AuditDAPLog npc = new AuditDAPLog();

     for (AuditTrailSubPolicy sub : input.getSubPolicies()) {
       AuditDAPPolicies subNPC = new AuditDAPPolicies();
       Transform.toOWBean(subNPC, sub);
       npc.getAuditPolicies().add(subNPC);
     }

     return npc.toXML();
   }

   /**
    * Reads the audit policies list back; empty XML or a null or empty list gives an AuditTrailDAP
    * with no sub-policies.
    */
   public AuditTrailDAP edit( String xml ) throws Exception {
     AuditTrailDAP dap = new AuditTrailDAP();

     AuditDAPLog npc;

     if (StringUtils.isEmpty(xml)) {
       npc = new AuditDAPLog();
     } else {
       npc = (AuditDAPLog) OWXMLFactory.getObjectFromXML(xml);
     }

     if (CollectionUtils.isNotEmpty(npc.getAuditPolicies())) {

       Iterator<AuditDAPPolicies> iter = npc.getAuditPolicies().iterator();

       while (iter.hasNext()) {
         dap.getSubPolicies().add(Transform.fromOWBean(new AuditTrailSubPolicy(), iter.next()));
       }
     }

     return dap;
   }

 }

}
