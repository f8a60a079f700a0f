/*
 * Backs the service review actions: building the review tree, submitting services for approval,
 * changing review status, counting statuses across a service hierarchy, and checking submit and
 * approval permissions. Most calls fetch helpers from Factory or load services through an
 * inventory object manager, and rethrow failures as NVServiceException carrying the original
 * message. Submission runs as a background job whose id is returned at once. getReview also
 * schedules a PreviewRunnable, so preview data follows over messaging after the tree is returned.
 * When approving with notification, open approval action items are read before the status change,
 * and their submitters' user ids are returned afterward.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.nvs.sc.functions.ServiceFunctions;
import com.obviro.nvsi.sc.ISCServiceReview;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.inventory.actionitem.ActionItem;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.api.model.IServiceReviewHelper70;
import com.obviro.redcell.service.adaptive.api.model.ReviewStatus;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;
import com.obviro.redcell.service.adaptive.inventory.ReviewController;
import com.obviro.redcell.service.api.IReviewableObject60;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.util.ServiceUtil;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ServiceReview implements ISCServiceReview
{
	/**
	 * Created on first use in isAuthorizedForApproval and reused by later calls on this instance.
	 */
	private ReviewController reviewController;
	/**
	 * Used only by the two action-item queries below.
	 */
	@Inject
	private IOWBOMClient bom;
	private static Logger LOG = Logger.getLogger(ServiceReview.class);

	@Override
	public ServiceTreeNode getReview(String serviceId) throws NVServiceException
	{
		try
		{
			ServiceTreeNode node = getReviewTree(serviceId);
			// The preview runs 250 ms later on the pool, after the tree has been returned. If
			// building the tree throws, nothing is scheduled.
			NVBridgeManager.getThreadPool().schedule(
			    new PreviewRunnable(RemoteContext.getCurrent(), serviceId), 250L,
			    TimeUnit.MILLISECONDS);

			return node;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	@Override
	public String submitService(List<String> serviceIds) throws NVServiceException
	{
		// Returns the job id straight away; the submission's outcome is reported through that job,
		// not through this call.
		return runAction(ServiceActions.SUBMIT, serviceIds);
	}

	@Override
	public SimpleMapModelParams<String, Serializable> updateStatus(List<String> serviceOids,
			ReviewStatus status, boolean notifyOption) throws NVServiceException
	{
		SimpleMapModelParams<String, Serializable> retParams =
			new SimpleMapModelParams<String, Serializable>();

		try
		{
			// Read before updateReviewStatus runs, so the items found reflect the state before the
			// status change.
			List<String> openApprovalItems = null;
			if(notifyOption && status == ReviewStatus.APPROVED)
			{
				openApprovalItems = getOpenApprovalActionItems(serviceOids);
			}

			Factory.getInstance(IServiceReviewHelper70.class).
				updateReviewStatus(serviceOids, status);
			// Without notification, or for any status other than APPROVED, the result carries no
			// model.
			if(!notifyOption || status != ReviewStatus.APPROVED)
			{
				return retParams;
			}
			// The model maps each service OID to its submitter's user id, as built by
			// getServiceSubmitters.
			retParams.setModel(getServiceSubmitters(serviceOids, openApprovalItems));
		}
		catch(Exception e)
		{
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}

		return retParams;
	}

	@Override
	public Map<ReviewStatus, Integer> getStatusSummaryCounts(String serviceId)
	    throws NVServiceException
	{
		Map<ReviewStatus, Integer> statusCounts = Maps.newHashMap();
		try
		{
			statusCounts = Maps.newHashMap();
			// All five statuses start at zero so the unboxing in getReviewStatusCounts never meets
			// null, and statuses absent from the tree still report 0.
			statusCounts.put(ReviewStatus.APPROVED, 0);
			statusCounts.put(ReviewStatus.REJECTED, 0);
			statusCounts.put(ReviewStatus.SUBMITTIED, 0);
			statusCounts.put(ReviewStatus.PENDING, 0);
			statusCounts.put(ReviewStatus.NOT_REQUIRED, 0);
			IDSObjectMgr57 objMgr = InvDataUtilFactory57.createInvObjMgr();
			IService57 service = (IService57)objMgr.getInvObject("SC_Service", serviceId);
			getReviewStatusCounts(service, statusCounts);
			return statusCounts;

		}
		catch(Exception e)
		{
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}

	/**
	 * Adds this service's own status and then, recursively, every member's. Codes map 0 to
	 * NOT_REQUIRED, 1 to APPROVED, 2 to REJECTED, 3 to PENDING and 4 to SUBMITTIED; other codes
	 * add nothing but members are still walked. Example: an approved parent with one pending and
	 * one approved member gives APPROVED 2 and PENDING 1. An exception is only logged, so that
	 * subtree's counts stop where it failed.
	 */
	private void getReviewStatusCounts(IService57 service, Map<ReviewStatus, Integer> statusCounts)
	{
		try
		{
			int reviewStatus = ((IReviewableObject60)service).getReviewStatus();
			if(reviewStatus == 1)
			{
				int updateCount = statusCounts.get(ReviewStatus.APPROVED);
				statusCounts.put(ReviewStatus.APPROVED, ++updateCount);
			}
			else if(reviewStatus == 2)
			{
				int updateCount = statusCounts.get(ReviewStatus.REJECTED);
				statusCounts.put(ReviewStatus.REJECTED, ++updateCount);
			}
			else if(reviewStatus == 4)
			{
				int updateCount = statusCounts.get(ReviewStatus.SUBMITTIED);
				statusCounts.put(ReviewStatus.SUBMITTIED, ++updateCount);
			}
			else if(reviewStatus == 3)
			{
				int updateCount = statusCounts.get(ReviewStatus.PENDING);
				statusCounts.put(ReviewStatus.PENDING, ++updateCount);
			}
			else if(reviewStatus == 0)
			{
				int updateCount = statusCounts.get(ReviewStatus.NOT_REQUIRED);
				statusCounts.put(ReviewStatus.NOT_REQUIRED, ++updateCount);
			}

			List<IService57> members = ServiceUtil.getAllServiceMembers(service);
			for(IService57 member : members)
			{
				getReviewStatusCounts(member, statusCounts);
			}
		}
		catch(Exception e)
		{
			LOG.error(e, e);
		}
	}

	@Override
	public boolean isSubmitEnabled(String serviceId) throws NVServiceException
	{

		IServiceReviewHelper70 reviewHelper =
			Factory.getInstance(IServiceReviewHelper70.class);

		return reviewHelper.isSubmitEnabled(serviceId);
	}

	@Override
	public boolean isAuthorizedForApproval(String serviceId) throws NVServiceException
	{
		try
		{
			// Built lazily here and kept in the field for later calls.
			if(reviewController == null)
			{
				reviewController = new ReviewController();
			}
			IDSObjectMgr57 objMgr = InvDataUtilFactory57.createInvObjMgr();
			IService57 serviceObj =
				(IService57)objMgr.getInvObject("SC_Service", serviceId);
			return reviewController.isAuthorizedForApproval(serviceObj);
		}
		catch(InvException e)
		{
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
	}

	private String runAction(final ServiceActions action, final List<String> serviceIds)
	    throws NVServiceException
	{
		// The id is made before submitting so it can be returned to the caller and also passed to
		// submitService, tying the work to this job.
		final String jobId = ServiceUtil.createJobID(action.getJobName());
		try
		{
			// submit returns without waiting; errors inside work only set success to false, so
			// only a scheduling failure reaches the caller.
			NVBridgeManager.getThreadPool().submit(
			    new NVJobRunnable(RemoteContext.getCurrent(), jobId, action.getJobName())
			    {
				    @Override
				    public void work()
				    {
					    try
					    {
						    IServiceReviewHelper70 reviewHelper =
						    	Factory.getInstance(IServiceReviewHelper70.class);

						    reviewHelper.submitService(serviceIds, jobId);
					    }
					    catch(Exception e)
					    {
						    success = false;
						    e.printStackTrace();
					    }
				    }

				    @Override
				    public boolean getSuccess()
				    {
					    return success;
				    }
			    });

		}
		catch(Exception e)
		{
			throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
		}
		return jobId;
	}

	private ServiceTreeNode getReviewTree(String serviceId) throws NVServiceException
	{
		try
		{
			IServiceReviewHelper70 reviewHelper =
			    Factory.getInstance(IServiceReviewHelper70.class);

			final ServiceNode node = reviewHelper.getAllServiceInfoForReview(serviceId);
			// A missing node yields a null tree; getReview still schedules the preview in that
			// case.
			if(node == null)
			{
				return null;
			}
			else
			{
				return ServiceFunctions.serviceNodeToPreviewTree.apply(node);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			throw new NVServiceException(NVSErrorType.ERROR, t.getMessage());
		}
	}

	private List<String> getOpenApprovalActionItems(List<String> serviceOids)
	{
		// Stays null both when nothing matches (OWBOMNotFoundException) and when any other error
		// is logged; getServiceSubmitters treats both as no items.
		List<String> openApproveItems = null;
		try
		{
			OWBOMQueryByAttribs query =
		  	  new OWBOMQueryByAttribs("com.obviro.redcell.inventory.actionitem.ActionItem", false);
			// Matches action items whose subject is one of the given services, whose definition is
			// the service-approval one and whose Status equals 0.
			query.addAttribValueOperator(
		  	  	new OWBOMAttribValueOperator("SubjectOID", "IN", serviceOids));
			query.addAttribValueOperator(
			  	new OWBOMAttribValueOperator("AND", "DefinitionOID", "=",
			  				"com.obviro.redcell.inventory.actionitem.ActionItemDefinition::SERVICE_APPROVAL_REQUIRED"));
			query.addAttribValueOperator(
			  	new OWBOMAttribValueOperator("AND", "Status", "=",
			  				new Integer(0)));
			openApproveItems = BOMUtil.resultOIDs(bom, query);
		}
		catch(OWBOMNotFoundException e)
		{
			// no open approval items; result stays null
		}
		catch(Exception e)
		{
			LOG.error(e, e);
		}
		if(LOG.isDebugEnabled())
		{
			LOG.debug("Open Service Approval action item OIDs for services being approved:\n" +
						openApproveItems);
		}
		return openApproveItems;
	}

	private Map<String, Serializable> getServiceSubmitters(List<String> serviceOids,
														List<String> actionItemOids)
	{
		// Stays empty when no action item OIDs were found.
		Map<String, Serializable> submitters = Maps.newHashMap();
		List<ActionItem> approvedItems = null;

		if(CollectionUtils.isNotEmpty(actionItemOids))
		{
			try
			{
				approvedItems = (List<ActionItem>)BOMUtil.resultsForOIDs(bom, actionItemOids);
			}
			catch(Exception e)
			{
				LOG.error(e, e);
			}

			// Reached with nothing to map when the fetch failed or returned no items; only a
			// warning is logged.
			if(approvedItems != null && CollectionUtils.isNotEmpty(approvedItems))
			{
				IUserService userSvc = Factory.getInstance(IUserService.class);
				OWUser user = null;
				for(ActionItem actionItem : approvedItems)
				{
					user = userSvc.findByUserId(actionItem.getSubmitter());
					// Keyed by subject OID, so for a service with several items the last one wins.
					// A submitter with no matching user is stored as null.
					submitters.put(actionItem.getSubjectOID(), user != null ? Long.valueOf(user.getId()) : null);
				}
			}
			else
			{
				LOG.warn("Could not collect submitter user id information for approved services.");
			}
		}

		return submitters;
	}

}
