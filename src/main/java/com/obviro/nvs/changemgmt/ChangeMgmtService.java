/*
 * Exposes compliance policies and policy groups to remote clients, handing storage, lookup and
 * execution to the injected policy services, inventory object manager and DSI service. Execute
 * requests create a root job, announce it through NVMessaging and submit a runnable to the bridge
 * thread pool, so the caller gets back a job id straight away while the work runs on another
 * thread. Read and save methods put failures into an NVSError response on the returned params
 * instead of throwing, while delete, refresh and execute rethrow a CompliancePolicyException as a
 * plain Throwable carrying only its message. Scheduling turns ScheduleData into a schedule item
 * bean and saves it with an XML-carrying event. It then links the item to the policy through a
 * "Proscan|Scheduler" association, which getScheduleForProfile follows to load it again.
 */
package com.obviro.nvs.changemgmt;

import RedCell.RCJobUtil;

import com.obviro.changemgmt.domain.vo.StatusCount;
import com.obviro.changemgmt.interfaces.ICompliancePolicyGroupService;
import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyGroupDTO;
import com.obviro.changemgmt.interfaces.dto.PolicyCheckType;
import com.obviro.changemgmt.interfaces.dto.ProscanScheduleDTO;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.OWException;
import com.obviro.common.exception.OWRemoteException;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.schedule.ScheduleFunctions;
import com.obviro.nvsi.changemgmt.IChangeMgmtService;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.changemgmt.cmi.ICompliancePolicy56;
import com.obviro.redcell.changemgmt.cmi.ICompliancePolicyGroup;
import com.obviro.redcell.ddi.schedule.BaseScheduleEvent;
import com.obviro.redcell.inventory.base.commandhandler.RCInventoryUtil;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.scheduler.ScheduleUtil;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ChangeMgmtService implements IChangeMgmtService {
    
    /**
     * Written to only at debug level, and only by the schedule lookup methods.
     */
    static Logger LOG = Logger.getLogger(ChangeMgmtService.class);
    
    /**
     * Serves as both the message text and the payload name of the job-started notification sent by
     * both execute methods.
     */
    static final String CP_STARTED = "Compliance Policy Started";
    
    /**
     * The caller's remote context, passed to the job-started message and to each execution
     * runnable.
     */
    @Inject
    RemoteContext                  context;
    
    @Inject
    ICompliancePolicyService       cps;
    
    @Inject
    ICompliancePolicyGroupService  cpgs;
    
    @Inject
    IDSIService                    dsi;
    
    /**
     * Creates, loads and saves the inventory objects behind policies and groups in the two save
     * methods.
     */
    @Inject
    IDSObjectMgr57                 dsiObjMgr;
    
    /**
     * Converts schedule data into a schedule item bean and resolves a stored schedule item from
     * its OID.
     */
    @Inject
    IOWBOMClient bom;
    
    @Inject
    IOWRuleEngineClient            ruleEngine;

    @Override
    public void deleteCompliances(List<String> policyOids) throws Throwable {
        try {
            cps.deleteCompliances(policyOids);
        } catch (CompliancePolicyException ce) {
            throw new Throwable(ce.getMessage());
        }
    }

    @Override
    public String executeCompliance(String oid) throws Throwable {
        
        try {
            cps.validateExecution(oid);
        } catch (CompliancePolicyException ce) {
            throw new Throwable(ce.getMessage());
        }
        
        // The policy is loaded only to put its name into the job description.
        CompliancePolicyDTO policy = cps.getByOid(oid);
        
        try {
            String jobId = RCJobUtil.createRootJob(
                    OWMSGQuery.fetchMessage("CHG_MGMT", 430L),
                    RCMessageQuery.getStringWithSubstitution("CHG_MGMT", 
                            431L, policy.getName()), null);
            // The started notification goes out before the runnable is submitted, so the job is
            // announced before any work for it begins.
            NVMessaging.sendJobStarted(this.context, 
                    CP_STARTED, JobPayload.create(jobId, CP_STARTED, false));
            NVBridgeManager.getThreadPool()
                                    .submit(new CompliancePolicyExecRunnable(this.context, jobId, oid));
            return jobId;
        } catch (OWRemoteException e) {
            throw getCompliancePolicyUnkownExceptionThrowable(oid, e.getMessage());
        }
    }
    
    @Override
    public String executeComplianceGroup(String oid) throws Throwable {
        
        CompliancePolicyGroupDTO policy = cpgs.getByOid(oid);
        
        try {
            String jobId = RCJobUtil.createRootJob(
                    OWMSGQuery.fetchMessage("CHG_MGMT", 430L),
                    RCMessageQuery.getStringWithSubstitution("CHG_MGMT", 
                            431L, policy.getName()), null);
            NVMessaging.sendJobStarted(this.context, 
                    CP_STARTED, JobPayload.create(jobId, CP_STARTED, false));
            NVBridgeManager.getThreadPool()
                .submit(new CompliancePolicyGroupExecRunnable(this.context, jobId, oid));
            return jobId;
        } catch (OWRemoteException e) {
            throw getCompliancePolicyUnkownExceptionThrowable(oid, e.getMessage());
        }
    }

    @Override
    public SimpleModelParams<CompliancePolicyDTO> getCompliancePolicy(String policyOid) {
        SimpleModelParams<CompliancePolicyDTO> retVal = new SimpleModelParams<CompliancePolicyDTO>();
        
        try {
            CompliancePolicyDTO policy = cps.getByOid(policyOid);
            retVal.getModel().add(policy);
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to return Proscan data: " + e.getMessage()));
        }
        
        return retVal;
    }
    
    @Override
    public SimpleModelParams<CompliancePolicyGroupDTO> getCompliancePolicyGroup(String groupOid) {
        
        SimpleModelParams<CompliancePolicyGroupDTO> retVal = new SimpleModelParams<CompliancePolicyGroupDTO>();
        // No try block here: exceptions from the group service reach the caller, and whatever
        // getByOid returns, null included, is added to the model.
        retVal.getModel().add(cpgs.getByOid(groupOid));
        
        return retVal;
    }
    
    @Override
    public SimpleModelParams<BeanEntity> getCompliancePolicyTargets(String policyOid) {
        
        if (policyOid.startsWith("com.obviro.redcell.changemgmt.CompliancePolicyGroup")) {
            return getGroupTargets(policyOid);
        } else {
            return getPolicyTargets(policyOid);
        }
    }
    
    /**
     * Resolves the same OID list twice, once as "EquipmentManager" and once as "RC_EquipmentGroup"
     * entities, and concatenates the equipment results ahead of the group results. A lookup that
     * is not successful is skipped without any error, and a null or empty input returns an empty
     * list without calling DSI.
     */
    private List<BeanEntity> getComplianceTargetBeans(List<String> completeTargets) {
        
        List<BeanEntity> retVal = Lists.newArrayList();
        
        if (CollectionUtils.isNotEmpty(completeTargets)) {
            ReturnParams result;
            List<String> attrList = Lists.newArrayList();

            result = dsi.getEntitiesByID("EquipmentManager", attrList, completeTargets);
            if (result.isSuccess()) {
                retVal.addAll(result.getResults());
            }

            result = dsi.getEntitiesByID("RC_EquipmentGroup", attrList, completeTargets);
            if (result.isSuccess()) {
                retVal.addAll(result.getResults());
            }
        }

        return retVal;
    }
    
    /**
     * Uses only the group's direct targets. A null group leaves the model untouched and sets no
     * error response, unlike getPolicyTargets.
     */
    private SimpleModelParams<BeanEntity> getGroupTargets(String policyOid) {
        
        SimpleModelParams<BeanEntity> retVal = new SimpleModelParams<BeanEntity>();
        
        try {
            CompliancePolicyGroupDTO policy = cpgs.getByOid(policyOid);
            if (policy != null) {
                // A fresh list is built so that getComplianceTargetBeans receives an empty list
                // rather than null when the group has no targets.
                List<String> completeTargets = Lists.newArrayList();
                if (CollectionUtils.isNotEmpty(policy.getTargetOids())) {
                    completeTargets.addAll(policy.getTargetOids());
                }  
                retVal.setModel(getComplianceTargetBeans(completeTargets));
            }
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch proscan targets: " + e.getMessage()));
        }
        
        return retVal;
    }
    
    /**
     * Combines direct and inherited targets, with direct ones first and no de-duplication, so an
     * OID present in both lists is passed to the lookup twice.
     */
    private SimpleModelParams<BeanEntity> getPolicyTargets(String policyOid) {
        
        SimpleModelParams<BeanEntity> retVal = new SimpleModelParams<BeanEntity>();
            
        try {
            
            CompliancePolicyDTO policy = cps.getByOid(policyOid);
            if (policy != null) {
                List<String> completeTargets = Lists.newArrayList();
                if (CollectionUtils.isNotEmpty(policy.getTargetOids())) {
                    completeTargets.addAll(policy.getTargetOids());
                }
                if (CollectionUtils.isNotEmpty(policy.getInheritedTargetOids())) {
                    completeTargets.addAll(policy.getInheritedTargetOids());
                }
                retVal.setModel(getComplianceTargetBeans(completeTargets));
                
            } else {
                // A missing policy is reported as an error here, whereas a missing group in
                // getGroupTargets is not.
                retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch proscan by oid."));
            }
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch proscan targets: " + e.getMessage()));
        }
        
        return retVal;
    }

    @Override
    public List<StatusCount> groupHistoryStatusByPolicies(List<String> policyOids) {
        return cps.groupHistoryStatusByPolicies(policyOids);
    }

    @Override
    public List<StatusCount> groupHistoryStatusByPolicy(String policyOid) {
        return cps.groupHistoryStatusByPolicy(policyOid);
    }

    @Override
    public String refreshTargets(List<String> policyOids) throws Throwable {
        String retVal;
        try {
            retVal = cps.refreshTargets(policyOids);
        } catch (CompliancePolicyException ce) {
            throw new Throwable(ce.getMessage());
        }
        return retVal;
    }

    @Override
    public ReturnParams saveCompliancePolicy(CompliancePolicyDTO policy) {
        ReturnParams retVal = new ReturnParams();
        
        try {
            ICompliancePolicy56 policyObj;
            if (StringUtils.isEmpty(policy.getOid())) {
                policyObj = (ICompliancePolicy56) dsiObjMgr.createInvObject("CMCompliancePolicy");
            } else {
                policyObj = (ICompliancePolicy56) dsiObjMgr.getInvObject("CMCompliancePolicy", policy.getOid());
            }
             
            policyObj.setName(policy.getName());
            policyObj.setEnabled(policy.isEnabled());
            policyObj.setDescription(policy.getDescription());
            policyObj.setTargets(policy.getTargetOids());
            policyObj.setInheritedTargets(policy.getInheritedTargetOids());
            policyObj.setType(policy.getType().type());
            policyObj.setCriteria(policy.getCriteria());
            policyObj.setOwner(policy.getOwner());

            if (policy.getType() == PolicyCheckType.ADAPTIVE_CLI) {
                policyObj.setACLIOID(policy.getACLIOID());
            } else {
                policyObj.setACLIOID(StringUtils.EMPTY);
            }
            
            if (policy.getType() == PolicyCheckType.DATE) {
                policyObj.setConfigDate(policy.getConfigDate());
            } else {
                policyObj.setConfigDate(null);
            }
            
            if (policy.getType() == PolicyCheckType.CURRENT_LABEL) {
                // CURRENT_LABEL ignores any label OID in the DTO and stores this fixed label OID.
                policyObj.setLabelOid("com.obviro.redcell.netrestore.label.Label::Current.1");
            } else if (policy.getType() == PolicyCheckType.OTHER_LABEL) {
               policyObj.setLabelOid(policy.getLabelOid());
            } else {
                policyObj.setLabelOid(StringUtils.EMPTY);
            }
            
            // Save problems come back as a validation result rather than an exception. Only
            // error-severity results become a response, and lower severities are ignored.
            IOWBCDTValidationError saveResult = dsiObjMgr.saveInvObject((IInvObject54) policyObj);
            if (saveResult.isErrorSeverity()) {
                retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save Proscan data: " 
                        + saveResult.getExtendedMessageText()));
            }
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save Proscan data: " + e.getMessage()));
        }
        return retVal;
    }
    
    @Override
    public ReturnParams saveCompliancePolicyGroup(CompliancePolicyGroupDTO policy) {
        
        ReturnParams retVal = new ReturnParams();
        
        try {
          
            ICompliancePolicyGroup policyObj;
            if (StringUtils.isEmpty(policy.getOid())) {
                policyObj = (ICompliancePolicyGroup) dsiObjMgr.createInvObject("CMCompliancePolicyGroup");
            } else {
                policyObj = (ICompliancePolicyGroup) dsiObjMgr.getInvObject("CMCompliancePolicyGroup", policy.getOid());
            }
             
            policyObj.setName(policy.getName());
            policyObj.setEnabled(policy.isEnabled());
            policyObj.setDescription(policy.getDescription());
            policyObj.setTargets(policy.getTargetOids());
            policyObj.setProscans(policy.getProscanOids());      
            policyObj.setOwner(policy.getOwner());
            
            IOWBCDTValidationError saveResult = dsiObjMgr.saveInvObject((IInvObject54) policyObj);
            if (saveResult.isErrorSeverity()) {
                retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save Proscan Group data: " 
                        + saveResult.getExtendedMessageText()));
            }
             
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save Proscan Group data: " + e.getMessage()));
        }
        return retVal;
    }
    
    @Override
    public SimpleModelParams<CompliancePolicyGroupDTO> createCompliancePolicyGroup() {
        
        SimpleModelParams<CompliancePolicyGroupDTO> retVal = new SimpleModelParams<CompliancePolicyGroupDTO>();
        
        try {
            CompliancePolicyGroupDTO dto = new CompliancePolicyGroupDTO();
            dto.setEnabled(true);
            dto.setOwner("User");
            
            retVal.getModel().add(dto);
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Compliance Group object: " + e.getMessage()));
        }
        return retVal;
    }

    @Override
    public SimpleModelParams<CompliancePolicyDTO> createCompliancePolicy() {

        SimpleModelParams<CompliancePolicyDTO> retVal = new SimpleModelParams<CompliancePolicyDTO>();
        
        try {
            CompliancePolicyDTO dto = new CompliancePolicyDTO();
            dto.setEnabled(true);
            // New policies default to the BACKUP check type.
            dto.setType(PolicyCheckType.BACKUP);            
            dto.setOwner("User");
          
            retVal.getModel().add(dto);
        } catch (Exception e) {
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Compliance Policy object: " + e.getMessage()));
        }
        
        return retVal;
    }

    @Override
    public ScheduleData getScheduleForProfile(String policyOid) {
       
        OWScheduleItemBean scheduleBean = getScheduledItemBean(policyOid);
        ScheduleData scheduleData = null;
        
        if (scheduleBean != null) {
            scheduleData = ScheduleFunctions.scheduleBean().apply(scheduleBean);
            if(scheduleData != null){
                return scheduleData;
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Unable to find previous scheduled item for oid: " + policyOid);
            }
            scheduleData = new ScheduleData();
        }
         
        return scheduleData;
    }
    
    @Override
    public ModificationParams saveScheduleForProfile(String policyOid, ScheduleData scheduleModel) {
        
        ModificationParams retVal = new ModificationParams();
        
        //save event + schedule
        OWScheduleItemBean scheduleItemBean = 
                ScheduleFunctions.scheduleData(this.bom).apply(scheduleModel);
       
        BaseScheduleEvent event = new BaseScheduleEvent();
        // The policy OID travels with the event as XStream XML of a ProscanScheduleDTO.
        event.setModelXML(this.getModelXML(new ProscanScheduleDTO(policyOid)));
        
        BeanSummary summary = dsi.getSummaries(Lists.newArrayList(policyOid)).get(policyOid);
        scheduleItemBean.setDescription("Proscan " + summary.getName());
        scheduleItemBean.setCategory("Redcell-CM:EXE_PROS");
        scheduleItemBean.setEJBName("com.obviro.redcell.changemgmt.schedule.ProscanScheduleExecuteRule");
        scheduleItemBean.setAction(5);
        
        OWOID scheduleOID = null;
        
        
        try {
            ScheduleUtil.saveItem(scheduleItemBean, event);
            // The handle is read after saveItem so that it refers to the stored item.
            scheduleOID = scheduleItemBean.getHandle();
        } catch (Exception e) {
            // A save failure returns at once, so no association is attempted for an item that was
            // not stored.
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: ", e));
            e.printStackTrace();
            return retVal;
        }

        // Attach the scheduled item to the NPC
        try {
            // The association type "Proscan|Scheduler" and the "CM" argument must match the lookup
            // in getScheduledItemBean. A failure here is only printed, so the method still returns
            // with no error response.
            RCInventoryUtil.updateSAssoc(new OWOID(policyOid), scheduleOID, "Proscan|Scheduler", true, "CM");
        } catch (Exception e) {
            e.printStackTrace(); // Fail Silently
        }
        
        return retVal;
    }
    
    /**
     * Uses only the first matching association. A missing association, a null BOM result or an
     * OWException or OWRemoteException all yield null.
     */
    private OWScheduleItemBean getScheduledItemBean(final String policyOid) {
        IAssociationHelper57 assocHelper = Factory.getInstance(IAssociationHelper57.class);
        
        try {
            List<SAssociationNPC> assocs = assocHelper.getSAssociations(policyOid, null, "Proscan|Scheduler", "CM");
            
            if (assocs != null && ! assocs.isEmpty()) {
                SAssociationNPC sNPC = assocs.get(0);
                
                OWScheduleItemBean scheduleItem =
                        (OWScheduleItemBean) BOMUtil.result(bom, sNPC.getOID2().getOID());
                
                if (scheduleItem == null) {
                    return null;
                }
                
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found Scheduled Item bean for oid: " + policyOid + "\n" + scheduleItem.toXML());
                }
                
                return scheduleItem;
            }
            
            return null;
        } catch (OWException e) {
            e.printStackTrace();
            return null;
        } catch (OWRemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Creates a new XStream instance on each call. A null model produces null instead of XML.
     */
    private String getModelXML(Serializable model) {
        
        if (model != null) {
            XStream xs = new XStream();
            return xs.toXML(model);
        }
        
        return null;
    }

    /**
     * Builds the UNKNOWN-type compliance exception only to borrow its formatted message, then
     * wraps that text in a plain Throwable, like the other rethrows in this class.
     */
    private Throwable getCompliancePolicyUnkownExceptionThrowable(String oid, String msg) {
        return new Throwable(new CompliancePolicyException(CompliancePolicyException.Type.UNKNOWN, oid, msg).getMessage());
    }

}
