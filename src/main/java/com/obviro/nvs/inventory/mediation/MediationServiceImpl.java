/*
 * Serves mediation server and partition requests by delegating to the injected DSI, mediation
 * server, partition and BOM services. Every outcome is wrapped in a params object instead of being
 * thrown. List reads fetch raw bean entities for a fixed set of attributes and convert them with
 * MedServerFunction or PartitionFunction. Single reads, saves and deletes pass through to the
 * mediation services, and failures become NVS error responses. Test calls create a root job, hand
 * the work to the shared thread pool and return the job id at once. Uniqueness checks query the
 * BOM by name.
 */
package com.obviro.nvs.inventory.mediation;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.mediation.IMediationService;
import com.obviro.nvsi.inventory.mediation.UpdateParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.interfaces.mediation.IMediationServerService;
import com.obviro.redcell.interfaces.mediation.IPartitionService;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.obviro.redcell.interfaces.mediation.internal.ReturnResult;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWBean;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class MediationServiceImpl implements IMediationService {

    /**
     * Attribute keys fetched for each MedServer bean; they match the keys MedServerFunction reads.
     */
    private static final List<String> medServerAttributes = Lists.newArrayList("MedServer_Name",
        "MedServer_Description", "MedServer_PartitionOID", "MedServer_IPAddress",
        "EM_EquipmentAlarm_AlarmEntitySeverity");
    /**
     * Attribute keys fetched for Partition beans, matching the keys PartitionFunction reads.
     * PartitionFunction does not copy the alarm severity key, even though it is fetched.
     */
    private static final List<String> partitionAttributes = Lists.newArrayList("Partition_Name",
        "Partition_Description", "Partition_Domain", "Partition_RoutingEntries", "EM_EquipmentAlarm_AlarmEntitySeverity");

    /**
     * Maps each kind of entity to a class name. That name is the BOM query type in uniqueIdExists
     * and the class of the root job created by the test methods.
     */
    private enum ValidationType {
        MEDSERVER("com.obviro.oware.core.mediation.entity.MediationServer"),
        PARTITION("com.obviro.oware.core.mediation.entity.Partition");

        String className;
        ValidationType(String className){
            this.className = className;
        }
        public String className() {return className;}
    }

    /**
     * No method checks these for null; a missing one shows up as the generic error response from
     * the calling method's catch block.
     */
    @Inject IOWBOMClient bom;
    @Inject IDSIService dsi;
    @Inject IMediationServerService medService;
    @Inject IPartitionService partitionService;

    @Inject RemoteContext context;



    /**
     * Returns up to max MedServer entities as DTOs. If the fetch fails, the result carries an
     * ERROR response and no model. An empty or null fetch result also leaves the model unset, but
     * with no error. If conversion fails, the model is an empty list plus an ERROR response, so a
     * partly converted list is never returned.
     */
    @Override
    public SimpleModelParams<MediationServerDTO> getAllMedServers(int max) {
        final SimpleModelParams<MediationServerDTO> result = new SimpleModelParams<MediationServerDTO>();

        List<BeanEntity> servers = Lists.newArrayList();
        try {
            servers = dsi.getByTypeWithAttributes(max, "MedServer", medServerAttributes);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception occured during fetching Mediation Server instances", e));
            return result;
        }

        //convert into lightweight dto
        if (CollectionUtils.isNotEmpty(servers)) {
            List<MediationServerDTO> serverList = null;
            try {
                serverList = MedServerFunction.get().each(servers);
                result.setModel(serverList);
            } catch (Exception e) {
                e.printStackTrace();
                result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception occured during converting Mediation Server instances", e));
                serverList = Lists.newArrayList();
                result.setModel(serverList);
                return result;
            }
        }



        return result;
    }

    /**
     * Looks up one server through the mediation server service. A null or empty result and any
     * exception give the same GET_FAILED response, so a caller cannot tell a missing server from a
     * failed lookup.
     */
    @Override
    public SimpleModelParams<MediationServerDTO> getMedServer(String id) {
        final SimpleModelParams<MediationServerDTO> results = new SimpleModelParams<MediationServerDTO>();

        try {
            List<MediationServerDTO> servers = medService.getMedServers(Lists.newArrayList(id));
            results.setModel(servers);
            if (results.getModel() == null || results.getModel().size() == 0) {
                results.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Error retrieving med server data." ));
            }
        } catch (Exception e) {
           results.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Error retrieving med server data." ));
        }
        return results;
    }

    /**
     * Saves through the mediation server service, then copies the entity OID and, when present,
     * the returned object. An unsuccessful save puts its response text into SAVE_FAILED. A
     * successful save that still carries response text is reported as WARN, so a WARN result means
     * the save did take effect.
     */
    @Override
    public UpdateParams<MediationServerDTO> saveMedServer(MediationServerDTO server) {
        final UpdateParams<MediationServerDTO> results = new UpdateParams<MediationServerDTO>();
        try {
            ReturnResult<MediationServerDTO> saveResult = medService.saveMedServer(server);
            results.setEntityId(saveResult.getEntityOid());
            if (saveResult.getReturnObject() != null) {
                results.setUpdateObject(saveResult.getReturnObject());
            }

            if (!saveResult.isSuccess()) {
                results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, saveResult.getResponse()));
            } else if (saveResult.isSuccess() && saveResult.getResponse() != null ) {
                results.setResponse(NVSError.create(NVSErrorType.WARN, saveResult.getResponse()));
            }
        } catch (Exception e) {
         results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unexpected error while saving mediation server configuration."));
        }
        return results;
    }

    @Override
    public ReturnParams deleteMedServer(String entityId) {
        return deleteMedServers(Lists.newArrayList(entityId));
    }

    /**
     * Deletes all ids in one service call. Success shows only as the absence of a response. Any
     * exception gives one DELETE_FAILED for the whole batch, without saying which ids were
     * removed.
     */
    @Override
    public ReturnParams deleteMedServers(List<String> entityIds) {
        final ReturnParams results = new ReturnParams();
        try {
            medService.deleteEntities(entityIds);
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unexpected error while deleting mediation server configuration."));
        }
        return results;
    }

    /**
     * Starts a test that runs asynchronously and returns the root job id as the token; the test's
     * outcome is reported through that job, not through this result. If job creation or submission
     * throws, no token is set and an ERROR response is returned.
     */
    @Override
    public ReturnParams testMedServer(MediationServerDTO server) {
        ReturnParams results = new ReturnParams();
        try {
            // create a root job
            String jobId = RCJobUtil.createRootJob(ValidationType.MEDSERVER.className(), RCMessageQuery.getStringWithSubstitution("RC_MEDIATION_MEDSERVER", 103L, server.getName()), null);

            //Thread the long running job. This is necessary to prevent blocking the calling thread.
            NVBridgeManager.getThreadPool().submit(new NVMediationTestRunnable(context, jobId, server));

            // The token is set only after submit returns, so a returned token always refers to a
            // job the pool has accepted.
            results.setToken(jobId);
        } catch(Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unexpected error while testing the mediation server configuration."));
        }
        return results;
    }

    /**
     * Partition version of getAllMedServers with the same error rules. A fetch failure gives an
     * error and no model, an empty fetch sets no model, and a conversion failure gives an empty
     * model with an error.
     */
    @Override
    public SimpleModelParams<PartitionDTO> getAllPartitions(int max) {
        final SimpleModelParams<PartitionDTO> result = new SimpleModelParams<PartitionDTO>();

        List<BeanEntity> partitions = Lists.newArrayList();
        try {
            partitions = dsi.getByTypeWithAttributes(max, "Partition", partitionAttributes);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception occured during fetching Mediation Partition instances", e));
            return result;
        }

        //convert into lightweight dto
        if (CollectionUtils.isNotEmpty(partitions)) {
            List<PartitionDTO> serverList = null;
            try {
                serverList = PartitionFunction.get().each(partitions);
                result.setModel(serverList);
            } catch (Exception e) {
                e.printStackTrace();
                result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception occured during converting Partition instances", e));
                serverList = Lists.newArrayList();
                result.setModel(serverList);
                return result;
            }
        }

        return result;
    }

    /**
     * Looks up one partition; as in getMedServer, an empty result and an exception both give
     * GET_FAILED.
     */
    @Override
    public SimpleModelParams<PartitionDTO> getPartition(String id) {
        final SimpleModelParams<PartitionDTO> results = new SimpleModelParams<PartitionDTO>();

        try {
            List<PartitionDTO> servers = partitionService.getPartitions(Lists.newArrayList(id));
            results.setModel(servers);
            if (results.getModel() == null || results.getModel().size() == 0) {
                results.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Error retrieving partition server data." ));
            }
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Error retrieving partition server data." ));
        }
        return results;

    }

    /**
     * Same flow as saveMedServer, except that a successful save never produces a warning, even
     * when the result carries response text.
     */
    @Override
    public UpdateParams<PartitionDTO> savePartition(PartitionDTO partition) {
        final UpdateParams<PartitionDTO> results = new UpdateParams<PartitionDTO>();
        try {
            ReturnResult<PartitionDTO> saveResult = partitionService.savePartition(partition);
            results.setEntityId(saveResult.getEntityOid());

            if (saveResult.getReturnObject() != null){
                results.setUpdateObject(saveResult.getReturnObject());
            }

            if (!saveResult.isSuccess()) {
                results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, saveResult.getResponse()));
            }
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unexpected error while saving mediation server configuration."));
        }
        return results;
    }

    @Override
    public ReturnParams deletePartition(String entityId) {
        return deletePartitions(Lists.newArrayList(entityId));
    }

    /**
     * Deletes all ids in one partition service call; any exception gives one DELETE_FAILED for the
     * whole batch.
     */
    @Override
    public ReturnParams deletePartitions(List<String> entityIds) {
        final ReturnParams results = new ReturnParams();
        try {
            partitionService.deleteEntities(entityIds);
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unexpected error while deleting mediation partition configuration."));
        }
        return results;
    }

    /**
     * Partition version of testMedServer. It creates a root job for the Partition class, runs
     * NVPartitionTestRunnable on the pool and returns the job id as the token.
     */
    @Override
    public ReturnParams testPartition(PartitionDTO partition) {
        ReturnParams results = new ReturnParams();
        try {
            // create a root job
            String jobId = RCJobUtil.createRootJob(ValidationType.PARTITION.className(), RCMessageQuery.getStringWithSubstitution("RC_MEDIATION_PARTITION", 103L, partition.getName()), null);
            // Thread the long job
            NVBridgeManager.getThreadPool().submit(new NVPartitionTestRunnable(context, jobId, partition));
            results.setToken(jobId);
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unexpected error while testing the mediation server configuration."));
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Reports ERROR when another entity already uses the server's name, and SUCCESS otherwise. A
     * null server returns params with neither a result nor a response set.
     */
    @Override
    public ValidationParams isMediationServerUnique(MediationServerDTO server) {
        ValidationParams results = new ValidationParams();

        try {
            if (server != null) {
                boolean found = uniqueIdExists(ValidationType.MEDSERVER, server.getName(), server.getOid());
                if (found) {
                    results.setResult(ValidationResultType.ERROR);
                } else {
                    results.setResult(ValidationResultType.SUCCESS);
                }
            }
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unexpected error while validating mediation server name."));
        }
        return results;
    }

    /**
     * The same name check for partitions, run against the partition class.
     */
    @Override
    public ValidationParams isPartitionUnique(PartitionDTO partition) {
        ValidationParams results = new ValidationParams();

        try {
            if (partition != null) {
                boolean found = uniqueIdExists(ValidationType.PARTITION, partition.getName(), partition.getOid());
                if (found) {
                    results.setResult(ValidationResultType.ERROR);
                } else {
                    results.setResult(ValidationResultType.SUCCESS);
                }
            }
        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unexpected error while validating mediation server name."));
        }
        return results;
    }

    /**
     * Decides whether name is taken by an entity other than entityId, by querying the BOM for
     * objects of the type's class with that Name. Zero matches gives false. One match gives false
     * only when its OID equals entityId, so re-saving or renaming the same object passes. Two or
     * more matches always give true. Example: if OID x holds name "A", checking with entityId x
     * gives false, while entityId y or a null entityId gives true. A not-found exception counts as
     * zero matches; other exceptions propagate.
     */
    private boolean uniqueIdExists(MediationServiceImpl.ValidationType type, String  name, String entityId) throws Exception {
        boolean keyExists = false;

        try {

            final OWBOMQuery _query = BOMUtil.query(type.className())
                    .where("Name").eq(name).build();
            final List<IOWBean> objs = BOMUtil.results(bom, _query);
            int objCnt = objs.size();
            if (objCnt > 0) {
                if (objCnt == 1) {
                    // success found 1 object, does it match the id trying to be saved?  it can be that the id being saved
                    // was done so before but the name changed and was saved, so it should be the same object
                    OWBean bean = (OWBean) objs.get(0);
                    OWOID handle  = bean.getHandle();
                    if (!handle.getOID().equals(entityId)) {
                        // id is not the same as the id being saved - so keyExists is true
                        keyExists = true;
                    }
                } else {
                    // more than 1 found
                    keyExists = true;
                }
            }
        } catch (OWBOMNotFoundException e) {

        }
        return keyExists;
    }


    /**
     * Looks up the partition for an IP address through the partition service and wraps it as a
     * one-element model. Any exception gives an ERROR response that names the address, and no
     * model.
     */
    @Override
    public SimpleModelParams<PartitionDTO> findPartition(String ipAddress) {
        SimpleModelParams<PartitionDTO> results = new SimpleModelParams<PartitionDTO>();
        try {
            PartitionDTO partition = partitionService.getPartitionByIP(ipAddress);
            results.setModel(Lists.newArrayList(partition));

        } catch (Exception e) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unexpected error while searching for a partition for the address " + ipAddress));
        }
        return results;
    }

}
