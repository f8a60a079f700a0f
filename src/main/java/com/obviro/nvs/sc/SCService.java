/*
 * Exposes service-catalog operations to remote clients. Long-running actions (work orders, deploy
 * and related actions, monitoring, customer assignment) are queued on the bridge thread pool, and
 * the caller gets a job id or token at once. Reads and edits of service trees, members, data
 * versions and policies run on the calling thread. Many edit methods work on objects held in the
 * write service's cache: creation methods wrap a new object with createFromObject, and later calls
 * such as getServiceTreeLive, getDataVersions or setActiveVersion look it up by that edit key.
 * Most methods turn failures into NVServiceException, but some report them in a ReturnParams
 * response or print them and return null.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.OWUserException;
import com.obviro.common.function.Functions;
import com.obviro.common.utility.OWOID;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.filter.InvFilterNPCAdapter;
import com.obviro.nvs.sc.functions.ServiceFunctions;
import com.obviro.nvsi.inventory.dsi.BasicBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.nvsi.sc.ISCService;
import com.obviro.nvsi.sc.WorkOrderActionType;
import com.obviro.nvsi.sc.model.MemberDTO;
import com.obviro.nvsi.sc.model.ServiceData;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.nvsi.transport.model.EditKey;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;
import com.obviro.redcell.service.adaptive.api.ServiceDefinitionProperty;
import com.obviro.redcell.service.adaptive.api.ServiceHelperFunctions;
import com.obviro.redcell.service.adaptive.api.model.IServiceHelper70;
import com.obviro.redcell.service.adaptive.api.model.ServiceDataVersion;
import com.obviro.redcell.service.adaptive.api.model.ServiceDetail;
import com.obviro.redcell.service.adaptive.api.model.ServiceMemberDefinition;
import com.obviro.redcell.service.adaptive.api.model.ServiceMembershipNode;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject;
import com.obviro.redcell.service.adaptive.inventory.DataVersionBroker;
import com.obviro.redcell.service.adaptive.inventory.MemberServiceInvObject;
import com.obviro.redcell.service.adaptive.inventory.ServiceDefinitionMgr;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.api.ServiceProperty;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;
import com.obviro.redcell.service.util.ServiceUtil;
import com.obviro.rest.studio.service.api.ServiceMembership;
import com.obviro.rest.studio.service.api.ServiceMembershipProperty;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.beans.IEditKey;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SCService implements ISCService {

	static final String RENAME_JOBNAME = "Rename Service";

	/**
	 * Remote context of the calling client, set by the binder; it is handed to every job runnable
	 * and to sendJobStarted so job messages are tied to that client.
	 */
	@Inject
	RemoteContext context;

	/**
	 * Submit uses the bare "SC.WorkOrder" message category, with no suffix, for its job name and
	 * title.
	 */
	public String submitWorkOrders(List<String> workOrderOIDS)
			throws NVServiceException {
		return handleWorkOrders(workOrderOIDS, WorkOrderActionType.SUBMIT, "",
				30, 40);
	}

	/**
	 * Each work-order action pairs a category suffix with a title message number and a job message
	 * number; handleWorkOrders uses a number as given for several orders and the next one up for a
	 * single order.
	 */
	public String deployWorkOrders(List<String> workOrderOIDS)
			throws NVServiceException {
		return handleWorkOrders(workOrderOIDS, WorkOrderActionType.DEPLOY,
				".deploy", 130, 140);
	}

	public String undeployWorkOrders(List<String> workOrderOIDS)
			throws NVServiceException {
		return handleWorkOrders(workOrderOIDS, WorkOrderActionType.UNDEPLOY,
				".undeploy", 132, 142);
	}

	public String deleteWorkOrders(List<String> workOrderOIDS)
			throws NVServiceException {
		return handleWorkOrders(workOrderOIDS, WorkOrderActionType.DELETE,
				".delete", 134, 144);
	}

	/**
	 * Builds the job name, job id and title from the message catalog, announces the job, then
	 * queues a WorkOrderRunner on the bridge pool and returns the job id without waiting for the
	 * orders to be processed.
	 */
	private String handleWorkOrders(List<String> workOrderOIDS,
			WorkOrderActionType type, String extMsgCat, int titleMsg, int jobMsg)
			throws NVServiceException {

		try {
			// An empty list counts as single here; workOrderOIDS.get(0) below then throws, and the
			// catch turns that into NVServiceException.
			boolean isMulti = workOrderOIDS.size() > 1;

			// The job message depends on the count: for deploy with jobMsg 140, three orders read
			// message 140 of "SC.WorkOrder.deploy" and one order reads 141.
			String jobName = OWMSGQuery.fetchMessage(
					"SC.WorkOrder" + extMsgCat, isMulti ? jobMsg : jobMsg + 1);
			// The job id is derived from the same message text through ServiceUtil.createJobID, so
			// it is built from the job name that is displayed.
			String jobId = ServiceUtil.createJobID(OWMSGQuery.fetchMessage(
					"SC.WorkOrder" + extMsgCat, isMulti ? jobMsg : jobMsg + 1));
			// Generic title without a name; it stays in use for several orders and for a single
			// order that has no summary.
			String title = OWMSGQuery
					.fetchMessage("SC.WorkOrder" + extMsgCat, titleMsg);

			if (!isMulti) {
				IDSIService service = Factory.getInstance(IDSIService.class);
				// For one order its summary is fetched so the title can name it, using titleMsg +
				// 1 (for submit, 30 becomes 31) with the summary name substituted.
				Map<String, BeanSummary> sum = service
						.getSummaries(workOrderOIDS);

				if (sum.containsKey(workOrderOIDS.get(0))) {
					title = OWMSGQuery.fetchMessageWithSubstitution("SC.WorkOrder"
							+ extMsgCat, titleMsg + 1, sum.get(
							workOrderOIDS.get(0)).getName());
				}

			}

			// The client is told the job has started before the runner is placed on the pool.
			NVMessaging.sendJobStarted(context, jobId, jobName);

			NVBridgeManager.getThreadPool().submit(
					new WorkOrderRunner(context, jobId, title, workOrderOIDS,
							type));

			return jobId;

		} catch (Exception e) {
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}

	/**
	 * The single id is wrapped in a list so renaming follows the same job path as the bulk
	 * actions; the new name travels as runAction's input.
	 */
	@Override
	public String renameService(final String serviceId,
			final String newServiceName) throws NVServiceException {
		return runAction(ServiceActions.RENAME,
				Lists.newArrayList(serviceId), newServiceName);
	}

	@Override
	public String deploy(List<String> serviceIds) throws NVServiceException {
		return runAction(ServiceActions.DEPLOY, serviceIds, null);
	}

	@Override
	public String unDeploy(List<String> serviceIds) throws NVServiceException {
		return runAction(ServiceActions.UNDEPLOY, serviceIds, null);
	}

	@Override
	public String suspend(List<String> serviceIds) throws NVServiceException {
		return runAction(ServiceActions.SUSPEND, serviceIds, null);
	}

	@Override
	public String resume(List<String> serviceIds) throws NVServiceException {
		return runAction(ServiceActions.RESUME, serviceIds, null);
	}

	@Override
	public String reDeploy(List<String> serviceIds) throws NVServiceException {
		return runAction(ServiceActions.DEVICE_REDEPLOY, serviceIds, null);
	}

	@Override
	public String spoofDeploy(List<String> serviceIds)
			throws NVServiceException {
		return runAction(ServiceActions.SPOOF, serviceIds, null);
	}

	@Override
	public String deleteService(List<String> serviceIds)
			throws NVServiceException {
		return runAction(ServiceActions.DELETE, serviceIds, null);
	}

	@Override
	public String cleanService(List<String> serviceIds)
			throws NVServiceException {
		return runAction(ServiceActions.CLEAN, serviceIds, null);
	}

	/**
	 * Announces a job named after the action, then queues an NVJobRunnable that maps the
	 * ServiceActions value onto the service manager, and returns the job id at once.
	 * sendJobStarted sits outside the try, so an exception from it propagates unchanged, while
	 * submission failures are wrapped.
	 */
	private String runAction(
			final ServiceActions action,
			final List<String> serviceIds, final String input)
			throws NVServiceException {
		// The job id and the displayed job name both come from action.getJobName().
		final String jobId = ServiceUtil.createJobID(action.getJobName());
		NVMessaging.sendJobStarted(context, jobId, action.getJobName());

		try {

			NVBridgeManager.getThreadPool().submit(
					new NVJobRunnable(context, jobId, action.getJobName()) {

						@Override
						public void work() {

							try {
								// The service manager is looked up on the pool thread when the job
								// runs, not when it is submitted.
								IServiceMgr57 service = Factory
										.getInstance(IServiceMgr57.class);
								// Only RENAME uses input, and only the first id; every other case
								// passes the whole id list and the job id to performAction with
								// the IServiceMgr57.Action of the same name.
								switch (action) {
								case RENAME:
									service.renameService(serviceIds.get(0),
											input, jobId);
									break;
								case DEPLOY:
									service.performAction(
											IServiceMgr57.Action.DEPLOY, serviceIds,
											jobId);
									break;
								case UNDEPLOY:
									service.performAction(
											IServiceMgr57.Action.UNDEPLOY,
											serviceIds, jobId);
									break;
								case DELETE:
									service.performAction(
											IServiceMgr57.Action.DELETE, serviceIds,
											jobId);
									break;
								case SPOOF:
									service.performAction(
											IServiceMgr57.Action.SPOOF, serviceIds,
											jobId);
									break;
								case DEVICE_REDEPLOY:
									service.performAction(
											IServiceMgr57.Action.DEVICE_REDEPLOY,
											serviceIds, jobId);
									break;
								case CLEAN:
									service.performAction(
											IServiceMgr57.Action.CLEAN, serviceIds,
											jobId);
									break;
								case SUSPEND:
									service.performAction(
											IServiceMgr57.Action.SUSPEND, serviceIds,
											jobId);
									break;
								case RESUME:
									service.performAction(
											IServiceMgr57.Action.RESUME, serviceIds,
											jobId);
									break;
								// A ServiceActions value without a case here makes work() do
								// nothing.
								default:
									break;
								}
							} catch (Exception e) {
								// The exception is not rethrown; it only clears the inherited
								// success flag, which getSuccess then reports as false.
								success = false;
							}
						}

						@Override
						public boolean getSuccess() {
							return success;
						}

					});

			return jobId;

		} catch (Exception e) {
			// Only failures after the start message was sent, such as a failed submission, reach
			// this catch.
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}

	@Override
	public LoadedTaskParams checkServiceIntegrity() {
		// Runs the service-integrity-check task definition as a batch through the task execution
		// service, obtained via createBindingOrGet, and returns the loaded task parameters.
		return FactoryBindingUtil.createBindingOrGet(ITaskExecutionService.class).executeBatchTasksWithInput(null, null, "com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-INTEGRITY-CHECK", null, false);
	}

	@Override
	public ReturnParams assignCustomerToServices(final String customerId,
			final List<String> serviceIds) {
		// The returned ReturnParams carries a unique token at once; the customer update runs later
		// on the pool under that token.
		final ReturnParams results = new ReturnParams();
		results.setToken(NVBridgeManager.getUniqueTokenId(context));

		NVActionRunnable runner = new NVActionRunnable(context,
				results.getToken()) {

			@Override
			public void work() {

				try {
					IDSObjectMgr57 mgr = Factory
							.getInstance(IDSObjectMgr57.class);
					// All listed ids are loaded as SC_Service objects, each gets the customer OID,
					// and all are saved in one saveInvObjects call; the cast expects every loaded
					// object to implement IService57.
					List<IInvObject54> services = mgr.getInvObjects(
							"SC_Service", serviceIds);
					for (IInvObject54 service : services) {
						((IService57) service).setCustomerOID(customerId);
					}
					mgr.saveInvObjects(services, null);
				} catch (Throwable t) {
					// Throwable is caught so that errors as well as exceptions are reported
					// through the runner's setError, not through the already returned object.
					setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
				}

			}

		};

		try {
			// Only a failure to queue the runner is written into the returned response; the caller
			// gets the token either way.
			NVBridgeManager.getThreadPool().submit(runner);
		} catch (Throwable t) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR,
					t.getMessage()));
		}
		return results;
	}

	@Override
	public ServiceDetail getServiceDetails(String serviceId) {
		// Delegates to the helper's getServiceDetail with its flag set to true.
		return Factory.getInstance(IServiceHelper70.class).getServiceDetail(serviceId,
				true);

	}

	@Override
	public ServiceTreeNode getServiceTree(String serviceId)
			throws NVServiceException {
		// Full, non-preview tree; see the private overload.
		return getServiceTree(serviceId, false);
	}

	@Override
	public ServiceTreeNode getPreview(String serviceId)
			throws NVServiceException {
		try {
			// The preview tree is built on this thread; a PreviewRunnable for the same service is
			// then scheduled 250 milliseconds later with the current thread's remote context, and
			// the tree is returned without waiting for it.
			ServiceTreeNode node = getServiceTree(serviceId, true);
			NVBridgeManager.getThreadPool().schedule(
					new PreviewRunnable(RemoteContext.getCurrent(), serviceId),
					250, TimeUnit.MILLISECONDS);
			return node;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	@Override
	public String getPreviewText(String serviceId) throws NVServiceException {
		IServiceHelper70 service = Factory.getInstance(IServiceHelper70.class);
		try {
			// Plain-text preview from the helper; any Throwable is printed and rethrown as
			// NVServiceException.
			return service.simplePreview(serviceId);
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	@Override
	public ServiceTreeNode getPreviewSingleNodeSynchronized(String serviceId)
			throws NVServiceException {
		try {
			// Unlike getPreview, this reads the node with getServiceInfo rather than
			// getAllServiceInfo, schedules no follow-up runnable and passes a null node straight
			// to the preview function.
			ServiceNode node = Factory.getInstance(IServiceHelper70.class)
					.getServiceInfo(serviceId);
			return ServiceFunctions.serviceNodeToPreviewTree.apply(node);
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	private ServiceTreeNode getServiceTree(String serviceId, boolean isPreview)
			throws NVServiceException {
		try {
			// Fetches the full node graph and converts it with either the preview or the normal
			// tree function; a missing service yields null instead of an exception.
			ServiceNode node = Factory.getInstance(IServiceHelper70.class)
					.getAllServiceInfo(serviceId);
			if (node == null) {
				return null;
			} else {
				if (isPreview) {
					return ServiceFunctions.serviceNodeToPreviewTree.apply(node);
				} else {
					return ServiceFunctions.serviceNodeToTree.apply(node);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	@Override
	public ServiceTreeNode getServiceTreeLive(IEditKey key)
			throws NVServiceException {
		try {
			// The service is looked up in the write service's cache by edit key instead of being
			// loaded by id, so an object placed there by createFromObject can be shown;
			// copyService, createMember and copyPolicyTemplate call it that way right after
			// creating a bean.
			DSIWriteService service = (DSIWriteService) FactoryBindingUtil
					.createBindingOrGet(IDSIWriteService.class);
			// The cast expects the object cached under this key to be an adaptive service.
			IAdaptiveService57 as = (IAdaptiveService57) service
					.getFromCache(key);

			// getServiceInfo receives the cached object itself here rather than an id.
			ServiceNode node = Factory.getInstance(IServiceHelper70.class).getServiceInfo(as);
			if (node == null) {
				return null;
			} else {
				return ServiceFunctions.serviceNodeToTree.apply(node);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw NVServiceException.create(e);
		}
	}

	@Override
	public List<ServiceMembershipNode> getMemberNodes(String definitionOID)
			throws NVServiceException {
		// Definition-only form: with no service id, the member definitions always come from the
		// definition.
		return getMemberNodes(null, definitionOID);
	}

	public List<ServiceMembershipNode> getMemberNodes(String serviceId,
			String definitionOID) throws NVServiceException {
		try {

			// Member definitions come from the service instance when an id is given and from the
			// definition otherwise. Each becomes a ServiceMembershipNode, flagged for table edits
			// when its associated definition has ALLOW_TABLE_EDIT set.
			ServiceDefinitionProxy proxy = ServiceDefinitionMgr
					.getDefinitionProxy(definitionOID);
			List<ServiceMemberDefProxy> memberProxies = null;
			if (serviceId != null) {
				IAdaptiveServiceMgr57 serviceMgr = Factory
						.getInstance(IAdaptiveServiceMgr57.class);
				IAdaptiveService57 serviceObj = serviceMgr.getService(serviceId);
				memberProxies = ServiceDefinitionMgr.getMemberDefs(serviceObj,
						definitionOID);
			}
			if (memberProxies == null) {
				// This fallback also runs when the instance lookup returns null; it dereferences
				// proxy, so an unknown definition OID throws here and ends as NVServiceException.
				memberProxies = ServiceDefinitionMgr.getMemberDefs(proxy
						.getOid());
			}
			// No member definitions from either source gives null, not an empty list.
			if (memberProxies == null)
				return null;

			List<ServiceMembershipNode> members = Lists.newArrayList();
			for (ServiceMemberDefProxy member : memberProxies) {
				ServiceMemberDefinition def = ServiceHelperFunctions.proxyToMemberDef.apply(member);
				ServiceMembershipNode mn = new ServiceMembershipNode(def);

				ServiceDefinitionProxy mdprox = ServiceDefinitionMgr
						.getDefinitionProxy(mn.getAssocDefinitionOID());
				// Table edits are only ever switched on here; a node whose associated definition
				// is missing or lacks the property keeps its default.
				if (mdprox != null
						&& mdprox
								.isDefinitionPropertySet(ServiceDefinitionProperty.ALLOW_TABLE_EDIT))
					mn.setAllowTableEdits(Boolean.TRUE);

				members.add(mn);
			}
			return members;
		} catch (Throwable t) {
			throw NVServiceException.create(t);
		}
	}

	@Override
	public List<ServiceDataVersion> getDataVersions(IEditKey instanceKey) {
		// Returns null both when nothing is cached under the key and after any failure, which is
		// only printed, so callers cannot tell these cases apart.
		try {
			DSIWriteService service = (DSIWriteService) FactoryBindingUtil
					.createBindingOrGet(IDSIWriteService.class);
			IAdaptiveService57 as = (IAdaptiveService57) service
					.getFromCache(instanceKey);
			if (as == null)
				return null;
			return Factory.getInstance(IServiceHelper70.class).getDataVersions(as);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	@Override
	public ServiceDetail getVersionDetail(IEditKey instanceKey, String v1Oid,
			String v2Oid) {
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);
		IAdaptiveService57 as = (IAdaptiveService57) service
				.getFromCache(instanceKey);
		// With a second version OID the helper compares the two versions; with v2Oid null it
		// returns the detail of v1Oid alone.
		if (v2Oid != null) {
			return Factory.getInstance(IServiceHelper70.class).compareVersionDetail(as,
					v1Oid, v2Oid);
		} else {
			return Factory.getInstance(IServiceHelper70.class).getVersionDetail(as, v1Oid);
		}
	}

	@Override
	public void removeVersionDetail(IEditKey instanceKey, String versionOID)
			throws NVServiceException {
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);
		IAdaptiveService57 as = (IAdaptiveService57) service
				.getFromCache(instanceKey);
		try {
			// A new DataVersionBroker is built around the cached service on each call; only
			// failures from building it or removing the version are wrapped.
			DataVersionBroker broker = new DataVersionBroker(as);
			broker.removeVersion(versionOID);
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public BeanObject setActiveVersion(BeanObject bo, String versionOID)
			throws NVServiceException {
		// Sets the active data version on the cached service, writes the object back into the
		// cache under the same key, and returns the bean refreshed by the write service. When
		// nothing is cached under the key it returns null and changes nothing.
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);
		IAdaptiveService57 as = (IAdaptiveService57) service.getFromCache(bo
				.getEditKey());
		if (as != null) {
			try {
				Factory.getInstance(IServiceHelper70.class).setActiveVersion(as,
						versionOID);
				service.updateCache(bo.getEditKey(), (IInvObject54) as);
				return service.refreshObject(bo);
			} catch (Exception e) {
				throw NVServiceException.create(e);
			}
		}
		return null;
	}

	@Override
	public MemberDTO createFromDefinition(String definitionOID,
			boolean isTemplate) throws NVServiceException {
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);

		try {
			IDSObjectMgr57 mgr = Factory.getInstance(IDSObjectMgr57.class);
			// A new SC-AdaptiveService object is created for the definition and wrapped as an
			// SC_Service bean. The returned node is built from that object and marked NEW, not
			// read back from the cache.
			AdaptiveServiceInvObject as = (AdaptiveServiceInvObject) mgr
					.createInvObject("SC-AdaptiveService");

			as.setDefinitionOid(definitionOID);
			// Template mode is set only when requested, and direct edit mode is always its
			// opposite: a template gets false, a normal service gets true.
			if (isTemplate) {
				as.setTemplateMode(isTemplate);
			}
			as.setServiceProperty(ServiceProperty.DIRECT_EDIT_MODE, !isTemplate);

			BeanObject bo = service.createFromObject(as, null, "SC_Service",
					BasicBOCreateParams.create().ignoreContainment());

			ServiceNode serviceNode = ServiceHelperFunctions.serviceToServiceNode.apply(as
					.getService());
			return new MemberDTO(new ServiceTreeNode(serviceNode,
					ServiceTreeNode.EditState.NEW), bo);

		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public MemberDTO createFromTemplate(String templateOID, String name)
			throws NVServiceException {
		// createFromTemplate and copyToTemplate both delegate to copyService; the flag decides
		// whether the copy is itself a template.
		return copyService(templateOID, name, Boolean.FALSE);
	}

	@Override
	public MemberDTO copyToTemplate(final String templateOID, final String name)
			throws NVServiceException {
		return copyService(templateOID, name, Boolean.TRUE);
	}

	/**
	 * Copies the template through the service manager, wraps the copy as an SC_Service bean in the
	 * write cache, and returns the tree read back through getServiceTreeLive and relabelled NEW.
	 * If that lookup returns null, setEditState throws and the exception is wrapped as
	 * NVServiceException.
	 */
	private MemberDTO copyService(String templateOID, String name,
			boolean isTemplate) throws NVServiceException {
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);
		try {
			IServiceMgr57 mgr = Factory.getInstance(IServiceMgr57.class);
			AdaptiveServiceInvObject as = (AdaptiveServiceInvObject) mgr
					.copyService(templateOID, name, null, isTemplate);

			// Unlike createFromDefinition, a copy is always in direct edit mode, even when it is a
			// template.
			as.setServiceProperty(ServiceProperty.DIRECT_EDIT_MODE, true);

			BeanObject bo = service.createFromObject(as, null, "SC_Service",
					BasicBOCreateParams.create().ignoreContainment());
			ServiceTreeNode node = getServiceTreeLive(bo.getEditKey());
			node.setEditState(ServiceTreeNode.EditState.NEW);
			return new MemberDTO(node, bo);
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public ServiceData fetchMemberData(String serviceId, String role)
			throws NVServiceException {
		// Combines three things for the role: the member data converted for the SC-MemberService
		// entity type, the member attribute names passed through toSafeNames, and a BeanInfo for
		// that entity type.
		try {
			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			IAdaptiveService57 so = serviceMgr.getService(serviceId);
			IServiceHelper70 helper = Factory.getInstance(IServiceHelper70.class);
			BeanInfo bi = new BeanInfo();
			// The map is created first so that the same instance is handed to convertData and then
			// returned inside the BeanInfo.
			bi.setAttributes(new HashMap<String, String>());
			bi.setEntityType("SC-MemberService");
			return new ServiceData(DSIDataSource.convertData(
					helper.getServiceMemberData(so, role), "SC-MemberService",
					Boolean.TRUE, bi.getAttributes()), Functions.foreach(
					helper.getMemberAttributes(so, role),
					ServiceFunctions.toSafeNames), bi);
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public void updateMemberOrdinal(String serviceId,
			Map<String, Integer> serviceToOrdinal) throws NVServiceException {
		// Keys are member ids and values their new ordinals. Each member stores its ordinal in
		// SC-MemberService_Ordinal, and the parent is saved once at the end; an empty map still
		// saves the parent.
		try {
			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			AdaptiveServiceInvObject serviceObj = (AdaptiveServiceInvObject) serviceMgr
					.getService(serviceId);
			for (String mid : serviceToOrdinal.keySet()) {
				MemberServiceInvObject sm = (MemberServiceInvObject) serviceObj
						.getServiceMember(mid);
				sm.storeProperty("SC-MemberService_Ordinal",
						serviceToOrdinal.get(mid));
				// Each changed member is handed back to the parent through updateContained,
				// because only the parent is saved below.
				serviceObj.updateContained("ServiceMember", sm);
			}

			IDSObjectMgr57 mgr = Factory.getInstance(IDSObjectMgr57.class);
			IOWBCDTValidationError error = mgr.saveInvObject(serviceObj);
			// Only error-severity results fail the call; the NVServiceException thrown here is
			// caught below and passed through NVServiceException.create.
			if (error != null && error.isErrorSeverity()) {
				throw new NVServiceException(NVSErrorType.ERROR,
						error.getMessageText());
			}
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public MemberDTO createMemberFromTemplate(String parentId,
			String templateOID, String role) throws NVServiceException {
		// Template form: the OID is passed to createServiceMember as an OWOID.
		return createMember(parentId, templateOID, role, Boolean.TRUE);
	}

	@Override
	public MemberDTO createMember(String parentId, String definitionOID,
			String role) throws NVServiceException {
		// Definition form: the OID is passed to createServiceMember as a plain string.
		return createMember(parentId, definitionOID, role, Boolean.FALSE);
	}

	@SuppressWarnings("unchecked")
	private MemberDTO createMember(String parentId, String oid, String role,
			boolean isCopy) throws NVServiceException {
		// Creates a member of the parent for the role and syncs it to the parent's data. It wraps
		// the member as a bean with OPT_EDITCHILD set, then caches the changed parent under a key
		// contained in the member's edit key and adds that key to it. A template copy re-reads its
		// tree from the cache and is marked COPY; otherwise the node is built from the member
		// object.
		DSIWriteService service = (DSIWriteService) FactoryBindingUtil
				.createBindingOrGet(IDSIWriteService.class);

		try {
			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			IAdaptiveService57 serviceObj = serviceMgr.getService(parentId);
			IAdaptiveService57 memberObj = isCopy ? serviceObj
					.createServiceMember(new OWOID(oid), role, null)
					: serviceObj.createServiceMember(oid, role, null);

			// now that the member is created, we need to sync to the parent's
			// data
			memberObj.syncToParentData();

			BeanObject bo = service.createFromObject((IInvObject54) memberObj,
					null, "SC_Service",
					BasicBOCreateParams.create().addValue("OPT_EDITCHILD", true).ignoreContainment());

			// link the updated parent object to this new BO
			IEditKey parentKey = EditKey.createContained(bo.getEditKey(),
					"SC_Service", parentId);
			service.updateCache(parentKey, (IInvObject54) serviceObj);
			bo.getEditKey().addContainedKey(parentKey);

			if (isCopy) {
				ServiceTreeNode node = getServiceTreeLive(bo.getEditKey());
				node.setEditState(ServiceTreeNode.EditState.COPY);
				return new MemberDTO(node, bo);
			}

			ServiceNode serviceNode = ServiceHelperFunctions.serviceToServiceNode.apply(memberObj
					.getService());
			return new MemberDTO(new ServiceTreeNode(serviceNode,
					isCopy ? ServiceTreeNode.EditState.COPY : ServiceTreeNode.EditState.NEW), bo);

		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public void removeMember(String parentId, String memberOid)
			throws NVServiceException {
		// Refuses removal when the member is missing or its membership forbids user deletion.
		// Otherwise it removes the member from the parent and saves the parent, reporting an
		// error-severity result as DELETE_FAILED.
		try {
			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			IAdaptiveService57 serviceObj = serviceMgr.getService(parentId);

			IServiceMember57 member = serviceObj.getServiceMember(memberOid);
			if (member == null) {
				// the member may already have been deleted by another user
				// viewing the same service
				throw new NVServiceException(
						NVSErrorType.DELETE_FAILED,
						"No member could be found.  Another user may have deleted this member already.");
			}
			// The member's association name is the role used to find its membership in the service
			// definition.
			String role = member.getAssociationName();
			boolean noUserDelete = false;
			try {
				final ServiceMembership membership = serviceObj
						.getServiceDefinition().getMembership(role);
				// Templates skip the NO_USER_DELETE check, so their members can always be removed
				// here.
				noUserDelete = !serviceObj.isTemplate()
						&& ServiceMembershipProperty.contains(membership.getProperties(),
								ServiceMembershipProperty.NO_USER_DELETE);
			} catch(NullPointerException np) {
				// a missing definition or membership still lets the member be
				// removed
				noUserDelete = false;
			}
			if (noUserDelete) {
				// The refusal message substitutes the role and the member service's summary.
				throw new NVServiceException(
						NVSErrorType.DELETE_FAILED,
						OWMSGQuery.fetchMessageWithSubstitution(
								"ADAPTIVE_SERVICE_EDITOR", 43,
								role, member.getService().getSummary()));
			}

			// now remove the member object
			serviceObj.removeServiceMember(memberOid);

			IDSObjectMgr57 mgr = Factory.getInstance(IDSObjectMgr57.class);
			IOWBCDTValidationError error = mgr
					.saveInvObject((IInvObject54) serviceObj);
			if (error != null && error.isErrorSeverity()) {
				throw new NVServiceException(NVSErrorType.DELETE_FAILED,
						error.getMessageText());
			}
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Filter fetchFilterForAdd(String parentId, final String role)
			throws NVServiceException {
		try {
			// Builds a member for the role through createServiceMemberForAdd only to read its
			// member filter and inflate it for the client; nothing is saved here.
			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			IAdaptiveService57 serviceObj = serviceMgr.getService(parentId);
			IServiceMember57 member = Factory.getInstance(IServiceHelper70.class)
					.createServiceMemberForAdd(serviceObj, role);
			return InvFilterNPCAdapter.inflateRawFilter(member.getMemberFilter());
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	@Override
	public ReturnParams addServicesToMember(String parentId, final String role,
			final List<String> serviceIds) {
		// Builds a member for the role, sets the chosen service ids on it and lets the helper add
		// it to the parent. Problems come back in the ReturnParams response, never as an
		// exception; for validation errors the message and extended text are joined with no
		// separator.
		ReturnParams rt = new ReturnParams();
		try {

			IServiceHelper70 helper = Factory.getInstance(IServiceHelper70.class);

			IAdaptiveServiceMgr57 serviceMgr = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			IAdaptiveService57 serviceObj = serviceMgr.getService(parentId);
			IServiceMember57 member = helper.createServiceMemberForAdd(
					serviceObj, role);

			member.setServiceList(serviceIds);

			IOWBCDTValidationError error = helper.addServiceMember(serviceObj,
					member);
			if (error != null && error.isErrorSeverity()) {
				rt.setResponse(NVSError.create(NVSErrorType.ERROR,
						error.getMessageText() + error.getExtendedMessageText()));
			}

		} catch (Throwable t) {
			t.printStackTrace();
			rt.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
		}
		return rt;
	}

	@Override
	public BeanEntity getDiagnosticTask(final String serviceId)
			throws NVServiceException {
		// Asks the helper for the diagnostic task OID and loads it as an RC-TaskDef entity. Only
		// OWUserException from the helper is converted here, and a task that is not found is
		// reported as an error instead of being returned as null.
		BeanEntity taskDef = null;
		String taskOid = null;
		try {
			taskOid = Factory.getInstance(IServiceHelper70.class)
					.getDiagnosticTask(serviceId);
		} catch (OWUserException t) {
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}

		IDSIService dsiService = Factory.getInstance(IDSIService.class);
		taskDef = dsiService.getEntityByID("RC-TaskDef", null, taskOid);
		if (taskDef == null) {
			throw new NVServiceException(NVSErrorType.ERROR,
					"Could not get the diagnostic task for the selected service.");
		}
		return taskDef;
	}

	@Override
	public List<String> getServiceDataAttributes(IEditKey instanceKey) {
		// Any exception, including one from a missing cached object, becomes an NVServiceException
		// with a fixed message; the cause's own message is dropped.
		try {
			DSIWriteService service = (DSIWriteService) FactoryBindingUtil
					.createBindingOrGet(IDSIWriteService.class);
			IAdaptiveService57 as = (IAdaptiveService57) service
					.getFromCache(instanceKey);
			return as.getDataAttributes();
		} catch (Exception e) {
			throw new NVServiceException(NVSErrorType.ERROR,
					"Could not get the service data attributes for the provided service.");
		}

	}

	@Override
	public MemberDTO createPolicyFromDefinition(String definitionOID,
			boolean isTemplate) throws NVServiceException {
		// Same flow as createFromDefinition, but the object comes from the helper's createPolicy
		// or createPolicyTemplate, and no template mode is set here; direct edit mode is again
		// true only for non-templates.
		try {
			DSIWriteService service = (DSIWriteService) FactoryBindingUtil
					.createBindingOrGet(IDSIWriteService.class);
			AdaptiveServiceInvObject as = null;
			if (isTemplate) {
				as = (AdaptiveServiceInvObject) Factory.getInstance(IServiceHelper70.class)
						.createPolicyTemplate(definitionOID);
			} else {
				as = (AdaptiveServiceInvObject) Factory.getInstance(IServiceHelper70.class)
						.createPolicy(definitionOID);
			}
			as.setServiceProperty(ServiceProperty.DIRECT_EDIT_MODE, !isTemplate);
			BeanObject bo = service.createFromObject(as, null, "SC_Service",
					BasicBOCreateParams.create().ignoreContainment());

			ServiceNode serviceNode = ServiceHelperFunctions.serviceToServiceNode.apply(as
					.getService());
			return new MemberDTO(new ServiceTreeNode(serviceNode,
					ServiceTreeNode.EditState.NEW), bo);

		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public MemberDTO createPolicyFromTemplate(String templateOID, String name)
			throws NVServiceException {
		return copyPolicyTemplate(templateOID, name, false);
	}

	@Override
	public MemberDTO inheritPolicyTemplate(String templateOID, String name)
			throws NVServiceException {
		return copyPolicyTemplate(templateOID, name, true);
	}

	private MemberDTO copyPolicyTemplate(String templateOID, String name,
			boolean inherit) throws NVServiceException {
		// With inherit the policy is built through inheritPolicyTemplate, otherwise through
		// copyFromPolicyTemplate. Either way direct edit mode is on, the object is cached as an
		// SC_Service bean, and the tree is re-read from the cache and marked NEW.
		try {
			DSIWriteService service = (DSIWriteService) FactoryBindingUtil
					.createBindingOrGet(IDSIWriteService.class);
			AdaptiveServiceInvObject as = null;
			if (inherit) {
				as = (AdaptiveServiceInvObject) Factory.getInstance(IServiceHelper70.class)
						.inheritPolicyTemplate(templateOID, name);
			} else {
				as = (AdaptiveServiceInvObject) Factory.getInstance(IServiceHelper70.class)
						.copyFromPolicyTemplate(templateOID, name);
			}
			as.setServiceProperty(ServiceProperty.DIRECT_EDIT_MODE, true);
			BeanObject bo = service.createFromObject(as, null, "SC_Service",
					BasicBOCreateParams.create().ignoreContainment());
			ServiceTreeNode node = getServiceTreeLive(bo.getEditKey());
			node.setEditState(ServiceTreeNode.EditState.NEW);
			return new MemberDTO(node, bo);
		} catch (Exception e) {
			throw NVServiceException.create(e);
		}
	}

	@Override
	public String startMonitoring(final List<String> serviceIds) {
		// Only the first id is monitored, and no job-started message is sent, unlike runAction. An
		// empty list fails inside the job, where get(0) throws and clears success, not in this
		// call.
		final String jobId = ServiceUtil.createJobID("Starting Monitoring");
		try {

			NVBridgeManager.getThreadPool().submit(
					new NVJobRunnable(context, jobId, "Service Monitoring Start") {

						@Override
						public void work() {

							try {
								IServiceMgr57 service = Factory
										.getInstance(IServiceMgr57.class);
								service.monitorService(serviceIds.get(0), jobId);
							} catch (Exception e) {
								success = false;
							}
						}

						@Override
						public boolean getSuccess() {
							return success;
						}

					});

			return jobId;

		} catch (Exception e) {
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}

	@Override
	public String stopMonitoring(final List<String> serviceIds) {
		// Counterpart of startMonitoring that calls unmonitorService, again for the first id only
		// and with the same failure handling inside the job.
		final String jobId = ServiceUtil.createJobID("Stopping Monitoring");
		try {

			NVBridgeManager.getThreadPool().submit(
					new NVJobRunnable(context, jobId, "Service Monitoring Stop") {

						@Override
						public void work() {

							try {
								IServiceMgr57 service = Factory
										.getInstance(IServiceMgr57.class);
								service.unmonitorService(serviceIds.get(0), jobId);
							} catch (Exception e) {
								success = false;
							}
						}

						@Override
						public boolean getSuccess() {
							return success;
						}

					});

			return jobId;

		} catch (Exception e) {
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}
	
	@Override
	public void submitAuditRecord(Integer auditAction, String subjectOid) {
		try {
			// Records an audit trail entry in the SC category with the given action and subject;
			// failures are printed and never reach the caller.
			NVUtil.createAuditTrail("SC", auditAction,
					subjectOid);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
