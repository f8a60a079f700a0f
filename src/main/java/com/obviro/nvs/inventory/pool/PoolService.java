/*
 * Serves pool operations: finding pool definitions through the DSI service, driving single-subnet
 * state changes through ISubnetService, and starting a background device allocation sync tracked
 * as a job. Each subnet method gets the service from Factory and calls it with the subnet id and a
 * null second argument. A PoolException is reported as an ERROR response whose text comes from the
 * POOL_API message catalog, and an empty ReturnParams means success. syncAllocations returns a job
 * id at once while the work runs on the NVBridgeManager thread pool.
 */
package com.obviro.nvs.inventory.pool;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.core.job.Jobs;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.pool.IPoolService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.pool.domain.vo.PoolScope;
import com.obviro.pool.interfaces.ISubnetService;
import com.obviro.pool.interfaces.exceptions.PoolException;
import com.obviro.redcell.rci.pool.IPoolAllocator;
import com.obviro.redcell.rci.pool.PoolFactory;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterValueCriteria;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

import org.apache.log4j.Logger;

public class PoolService implements IPoolService {
	
	/**
	 * The injected remote context supplies the token for the background sync and is handed to its
	 * runnable.
	 */
	@Inject RemoteContext context;
	static Logger LOG = Logger.getLogger(PoolService.class);
	
	/**
	 * A null scope returns every PoolDefinition entity. Otherwise only those whose
	 * PoolDefinition_Scope equals scope.value() are returned.
	 */
	public List<BeanEntity> findPoolDefinitions(PoolScope scope) {
		IDSIService dsi = Factory.getInstance(IDSIService.class);
		if (scope==null)
			return dsi.getEntitiesFromType(-1, "PoolDefinition").getResults();
		else
			return dsi.getEntitiesFromFilter(-1, definitionFilter(scope)).getResults();
	}

	private Filter definitionFilter(PoolScope scope) {
        return new Filter("PoolDefinition",new FilterValueCriteria("PoolDefinition_Scope",FilterOperator.EQUAL, scope.value()));
    }
	
	/**
	 * Exceptions other than PoolException are not caught and reach the caller. For a
	 * PoolException, its reason code and message parameters fill in the catalog message.
	 */
	public ReturnParams splitSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.splitSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	public ReturnParams unassignSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.unassignSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	public ReturnParams allocateSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.allocateSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	/**
	 * freeSubnet maps to ISubnetService.releaseSubnet.
	 */
	public ReturnParams freeSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.releaseSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	public ReturnParams recoverSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.recoverSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	public ReturnParams reserveSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.reserveSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	public ReturnParams unReserveSubnet(String subnetId) {
		ReturnParams retParms = new ReturnParams();
		ISubnetService subnetService = Factory.getInstance(ISubnetService.class);
		try {
			subnetService.unreserveSubnet(subnetId, null);
		} catch(PoolException e) {
			retParms.setResponse(NVSError.create(NVSErrorType.ERROR,OWMSGQuery.fetchMessageWithSubstitution("POOL_API", e.getReasonCode().value(), e.getMsgParams())));
		}
		return retParms;
	}
	
	/**
	 * Starts the sync and returns the root job id before any device is processed. Progress and
	 * outcome are read from the job, not from this call.
	 */
	@Override
	public String syncAllocations(final List<String> equipmentIds) {
		try {
			// The root job is created on the calling thread so its id exists both to return and to
			// pass to every syncDevice call.
			final String rootJobId = Jobs.createRoot("com.obviro.redcell.pool", "Synchronizing Device Allocations");
			String token = NVBridgeManager.getUniqueTokenId(context);
			// the sync runs in the background; the caller gets the job id right away
			NVBridgeManager.getThreadPool().submit(new NVActionRunnable(context, token) {
				@Override
				public void work() {
					try {
						boolean jobSuccess = true;
						IPoolAllocator poolAllocator = PoolFactory.createPoolAllocator();
						// A failure on one device is logged and the loop moves on, so later
						// devices are still synced and the job then closes as failed.
						for(String oid : equipmentIds){
							try{
								poolAllocator.syncDevice(rootJobId, oid, null);
							}catch(Exception e){
								LOG.error("PoolAllocator Sync failed for equipment OID: "+oid);
								if(jobSuccess) jobSuccess = false;
							}
						}
						// The job is closed as successful only when every device synced without an
						// exception.
						Jobs.close(rootJobId, jobSuccess);
					} catch (Exception e){
						LOG.error("Failed to complete allocation sync:", e);
						// Any failure outside the per-device catch, such as creating the
						// allocator, still closes the job as failed so it does not stay open.
						Jobs.close(rootJobId, false);
					}
				}});
			return rootJobId;
		} catch(Exception e) {
			// Failures while creating the job, getting the token or submitting the work are
			// rethrown as an NVServiceException carrying the original message.
			throw new NVServiceException(NVSErrorType.ERROR,e.getMessage());
		}
	}

	
}
