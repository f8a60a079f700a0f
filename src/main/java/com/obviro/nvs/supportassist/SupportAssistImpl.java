/*
 * Saves and reads back one stored SupportAssist configuration entity, and starts background jobs
 * that switch devices in or out of SupportAssist. Saving converts the config data into an
 * inventory object through Transform and stores it. Proxy settings live in a separate proxy server
 * service: save writes to it, and load overlays its values onto the stored fields. Opt-in and
 * opt-out share one private helper that creates a job, announces it through messaging, hands the
 * device work to a pooled runner and returns the job id at once. Failures are logged and reported
 * in the returned params rather than thrown.
 */
package com.obviro.nvs.supportassist;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.job.Jobs;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.mediation.rest.OWRestCaller;
import com.obviro.mediation.rest.ProxyServer;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.monitor.SupportAssistStatusChangeRunner;
import com.obviro.nvsi.supportassist.ISupportAssist;
import com.obviro.nvsi.supportassist.model.SupportAssistConfigData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.proxyserver.IProxyServerService;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public class SupportAssistImpl implements ISupportAssist {
  static final Logger LOG = Logger.getLogger(SupportAssistImpl.class);
  
  /**
   * Injected store for the configuration entity. Save and load use the same fixed entity key, so
   * save overwrites the record that load reads.
   */
  @Inject
  private IDSObjectMgr57 dsObjectMgr;
  
  /**
   * Injected remote context, passed on to the job-started message and to the background runner.
   */
  @Inject
  RemoteContext context;
  @Override
  public ModificationParams saveSupportAssistConfigs(SupportAssistConfigData data) {

    // This changes the caller's object: a missing language defaults to "en", and the time zone
    // below is always overwritten. data must be non-null, because this runs outside the try.
    if (data.getPreferredEmailLanguage() == null) {
        data.setPreferredEmailLanguage(Locale.ENGLISH.getLanguage());
    }
    Date today = Calendar.getInstance().getTime();        
    // Pattern "Z" formats the JVM default zone's offset at this moment in RFC 822 form. For
    // example, a server at UTC+5:30 stores "+0530", so the stored value follows daylight saving as
    // of the save.
    SimpleDateFormat sdf = new SimpleDateFormat("Z");
    String utcOffset = sdf.format(today);
    data.setTimeZone(utcOffset);
    
    ModificationParams retParams = new ModificationParams();
    try {
              
      // Loads the existing entity by its fixed key, then overwrites its fields from data before
      // saving it.
      IInvObject54 invObj = dsObjectMgr.getInvObject("dellbr_saconfig", "dellbr_saconfig:SupportAssistConfigEntity::vhnVcgIBlll3G03");
      Transform.toInvObject(invObj, data);
      IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(invObj);
      
      // Proxy settings are pushed only for the "Warranty" integration type. This runs before the
      // validation result is checked, so the proxy is updated even when the save reports an error
      // severity.
      if ("Warranty".equals(data.getIntegrationType())) {
        
        IProxyServerService proxyServerService = Factory.getInstance(IProxyServerService.class);
        proxyServerService.updateProxyServerConfigs(data.getProxyHost(), data.getProxyProtocol(), data.getProxyPort(), data.getProxyUser(), data.getProxyPassword());
      }
      
      // A validation error becomes an error response; any other severity leaves the response
      // unset.
      if (validation.isErrorSeverity()) {
        retParams.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
      }
    } catch (Exception e) {
      // Any failure, including one from the proxy update after the entity was already saved,
      // becomes this one generic message; the details go only to the log.
      LOG.error("Error saving SupportAssist configurations", e);
      retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Error saving SupportAssist configurations"));
    }
    
    return retParams;
  }

  @Override
  public SupportAssistConfigData getSupportAssistConfigs() {
    // Returned with all fields unset when no entity exists or the lookup throws InvException.
    // Other exceptions propagate.
    SupportAssistConfigData data = new SupportAssistConfigData();
        
    try {
      IInvObject54 obj = dsObjectMgr.getInvObject("dellbr_saconfig", "dellbr_saconfig:SupportAssistConfigEntity::vhnVcgIBlll3G03");
      if (obj != null) {
        data = Transform.fromInvObject(new SupportAssistConfigData(), obj);
        
        // get the proxy configs from the proxy server service
        IProxyServerService proxyServerService = Factory.getInstance(IProxyServerService.class);
        // Proxy fields come from the proxy service and replace whatever Transform copied from the
        // entity. If the service returns null, the entity's values remain.
        ProxyServer proxyServer = proxyServerService.getProxyServerConfigs();
        if (proxyServer != null) {
          data.setProxyHost(proxyServer.getHost());
          data.setProxyProtocol(proxyServer.getProtocol());
          data.setProxyPort(proxyServer.getPort());
          data.setProxyUser(proxyServer.getUser());
          data.setProxyPassword(proxyServer.getPswd());
        }
      }
    } catch (InvException e) {
      LOG.error("Error retrieving SupportAssist configurations", e);
    }

      return data;
  }
  
  @Override
  public ValidationParams testProxyServerConfigs(String host, String protocol, Integer port, String user, String password) {
    ValidationParams retval = new ValidationParams();
    
    ProxyServer proxyServer = new ProxyServer(host, protocol, port, user, password);
    Response response = OWRestCaller.testProxyServer(proxyServer);
    int status = response.getStatus();
    // Only an exact 200 counts as success; any other status, including other 2xx codes, is an
    // error.
    if (status == Response.Status.OK.getStatusCode()) {
      retval.setResult(ValidationResultType.SUCCESS);
    }
    else {
      retval.setResult(ValidationResultType.ERROR);
      
      String errorMsg=null;
      try {
        // The response body is read as text for the message. If reading fails, the entity's
        // toString() is used instead.
        errorMsg  = response.readEntity(String.class);
      } catch (Exception e) {
        errorMsg = response.getEntity().toString();
      }

      retval.setMessage(errorMsg);
    }
    
    return retval;
  }
  

  @Override
  public ReturnParams optInForDevices(List<String>equipMgrOIDs) {
    return configureSupportAssistForDevices(equipMgrOIDs, true);
  }
  
  @Override
  public ReturnParams optOutForDevices(List<String>equipMgrOIDs) {
    return configureSupportAssistForDevices(equipMgrOIDs, false);
  }
  
  private ReturnParams configureSupportAssistForDevices(List<String>equipMgrOIDs, boolean optIn) {
    ReturnParams params = new ReturnParams();
    
    // message numbers in the SupportAssist message catalog
    int startMsgNum = -1;
    int failMsgNum = -1;
          
    // Both branches below assign all three values, so the -1 and null defaults are never used.
    String taskDefOID = null;
    // Opt-in uses catalog messages 7 (job start) and 5 (failure) with the opt-in task definition;
    // opt-out uses 8 and 6 with the opt-out task definition.
    if (optIn) {
      startMsgNum = 7;
      failMsgNum = 5;
      taskDefOID = "com.obviro.redcell.inventory.task.TaskDefinition::DellSupportAssist.SupportAssistOptIn";
    }
    else {
      startMsgNum = 8;
      failMsgNum = 6;
      taskDefOID = "com.obviro.redcell.inventory.task.TaskDefinition::DellSupportAssist.SupportAssistOptOut";
    }
    
    try {
      String jobMessage = OWMSGQuery.fetchMessage("com.obviro.redcell.devicedriver.dell.branding.supportassist", startMsgNum);
      
      // The job must exist before the start message is sent and the runner is submitted, because
      // both take its id.
      String jobId = Jobs.create(this.getClass().getName(), jobMessage).id();
      
      NVMessaging.sendJobStarted(context, jobMessage, JobPayload.create(jobId, jobMessage, false));

      // Device changes run asynchronously on the shared pool, and this method returns once the
      // task is submitted. failMsgNum goes to the runner, and errors inside the runner do not
      // reach these params.
      NVBridgeManager.getThreadPool().submit(new SupportAssistStatusChangeRunner(context, jobId, jobMessage, equipMgrOIDs, optIn, taskDefOID, failMsgNum));

      // The job id is returned as the token, so the caller can follow the job.
      params.setToken(jobId);
    } catch (Exception e) {
      // Reached if message lookup, job creation, messaging or submission fails; the token is not
      // set in that case.
      LOG.error("Error changing the SupportAssist opt-in status for one or more devices", e);
      params.setResponse(NVSError.create(NVSErrorType.ERROR, "Error changing the SupportAssist opt-in status for one or more devices", e));      
    }
    
    return params;
  }
}
