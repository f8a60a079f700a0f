/*
 * Converts between stored service discovery groups and ServiceDiscoveryData transfer objects.
 * toDTO copies a group's fields and device targets, and fills in last-backup dates through a DSI
 * lookup in targetsToBackupDate. toObject goes the other way. It loads or creates the group, then
 * rebuilds its device list and the per-device backup and resync tasks. It also flattens the
 * discovery tree for the chosen service type into ordered task proxies, using taskProxyFromNode
 * and networkTaskFromNode. Only selected tasks are kept, and those are copied per target.
 */
package com.obviro.nvs.sc.functions;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.IFunction;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.sc.model.DiscoveryTarget;
import com.obviro.nvsi.sc.model.ServiceDiscoveryData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.service.discovery.DeviceTarget;
import com.obviro.redcell.service.discovery.DiscoveryTreeNode;
import com.obviro.redcell.service.discovery.ServiceDiscoveryUtil;
import com.obviro.redcell.service.discovery.TaskProxy;
import com.obviro.redcell.service.discovery.api.IServiceDiscoveryGroup;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public interface ServiceDiscoveryFunctions {
	static Logger log4j = Logger.getLogger(ServiceDiscoveryFunctions.class);

	static IFunction<IServiceDiscoveryGroup, ServiceDiscoveryData> toDTO = new IFunction<IServiceDiscoveryGroup, ServiceDiscoveryData>() {

		@Override
		public ServiceDiscoveryData apply(IServiceDiscoveryGroup from) {
			ServiceDiscoveryData to = new ServiceDiscoveryData();
			to.setDescription(from.getDescription());
			to.setServiceDefinitionId(from.getServiceType());
			to.setLastRunDate(from.getRunDate());
			// The group is cast to IInvObject54 to read its OID, so every group passed in must
			// also implement that type.
			to.setEntityId(((IInvObject54) from).getOID());
			to.setTargets(new ArrayList<DiscoveryTarget>());

			List<DeviceTarget> targetList = from.getDeviceList();
			if (CollectionUtils.isNotEmpty(targetList)) {
				// Grab the backup dates for the selected targets.
				List<String> targetOids = Lists.newArrayList();
				for (DeviceTarget t : targetList) {
					// All OIDs are collected first so the backup dates come back in one DSI call
					// rather than one call per target.
					targetOids.add(deviceTargetToOid.apply(t));
				}

				// Call to DSI to get the last backups for the selected targets.
				Map<String, Date> targetsBackedUp = targetsToBackupDate
						.apply(targetOids);

				for (DeviceTarget target : targetList) {
					DiscoveryTarget discTarget = new DiscoveryTarget(
							target.getOid());
					discTarget.setBackup(target.isBackup());
					discTarget.setResynch(target.isResync());
					// A target with no entry in the lookup, or whose lookup failed, keeps an unset
					// backup date.
					if (targetsBackedUp.containsKey(target.getOid())) {
						discTarget.setBackupDate(targetsBackedUp.get(target
								.getOid()));
					}
					to.getTargets().add(discTarget);
				}
			}

			return to;
		}
	};

	static IFunction<DeviceTarget, String> deviceTargetToOid = new IFunction<DeviceTarget, String>() {

		@Override
		public String apply(DeviceTarget entity) {
			return entity.getOid();
		}
	};

	/**
	 * Builds a map from entity ID to last-backup date for the given OIDs. Failures are printed and
	 * swallowed, so a failed DSI call gives an empty map and a bad value skips only that entity.
	 */
	static IFunction<List<String>, Map<String, Date>> targetsToBackupDate = new IFunction<List<String>, Map<String, Date>>() {

		@Override
		public Map<String, Date> apply(List<String> from) {
			List<String> attributes = Lists
					.newArrayList("RedCell.Config.EquipmentManager_LastBackup");
			Map<String, Date> to = new HashMap<String, Date>();
			try {
				IDSIService dsi = Factory.getInstance(IDSIService.class);
				ReturnParams dsiResult = dsi.getEntitiesByID(
						"EquipmentManager", attributes, from);
				if (dsiResult.isSuccess()) {
					List<BeanEntity> beans = dsiResult.getResults();
					if (CollectionUtils.isNotEmpty(beans)) {
						for (BeanEntity entity : beans) {
							try {
								// The cast sits inside the per-entity try, so a non-Date value is
								// caught by the Throwable handler and the loop moves on to the
								// next entity.
								to.put(entity.getEntityID(),
										(Date) entity
												.getTypedValue("RedCell.Config.EquipmentManager_LastBackup"));
							} catch (Throwable t) {
								t.printStackTrace();
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return to;
		}
	};

	static IFunction<ServiceDiscoveryData, IServiceDiscoveryGroup> toObject = new IFunction<ServiceDiscoveryData, IServiceDiscoveryGroup>() {
		final static String RESYNC_TASK_DEF = "com.obviro.redcell.inventory.task.TaskDefinition::kgN97-x70G03-5i2.1745";
		final static String BACKUP_TASK_DEF = "com.obviro.redcell.inventory.task.TaskDefinition::NETCONFIG-BACKUP";

		@Override
		public IServiceDiscoveryGroup apply(ServiceDiscoveryData from) {
			IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
			try {
				IServiceDiscoveryGroup to;
				// New data creates a fresh inventory object. Otherwise the existing group is
				// fetched by its entity id and its fields are overwritten.
				if (from.isNew()) {
					to = (IServiceDiscoveryGroup) objMgr
							.createInvObject("SC-ServiceDiscoveryGroup");
				} else {
					to = (IServiceDiscoveryGroup) objMgr.getInvObject(
							"SC-ServiceDiscoveryGroup",
							from.getEntityId());
				}
				to.setDescription(from.getDescription());
				to.setServiceType(from.getServiceDefinitionId());

				List<TaskProxy> targetTaskProxies = Lists.newArrayList();
				List<DeviceTarget> devTargets = Lists.newArrayList();
				List<DiscoveryTarget> targets = from.getTargets();
				List<String> targetOids = Lists.newArrayList();

				// Each target yields one DeviceTarget, plus up to two target-bound proxies with
				// ordinal -1: a backup task when backup is set and a resync task when resync is
				// set. Both flags set gives two proxies.
				if (CollectionUtils.isNotEmpty(targets)) {
					for (DiscoveryTarget target : targets) {
						DeviceTarget devTarget = new DeviceTarget();
						devTarget.setOid(target.getEntityId());
						devTarget.setBackup(target.isBackup());
						devTarget.setResync(target.isResynch());
						devTargets.add(devTarget);
						targetOids.add(target.getEntityId());

						if (target.isBackup()) {
							targetTaskProxies.add(createProxy(
									target.getEntityId(), BACKUP_TASK_DEF));
						}
						if (target.isResynch()) {
							targetTaskProxies.add(createProxy(
									target.getEntityId(), RESYNC_TASK_DEF));
						}
					}
				}
				to.setDeviceList(devTargets);
				ServiceDiscoveryUtil util = new ServiceDiscoveryUtil();
				DiscoveryTreeNode discoveryNode = util
						.getDiscoveryTreeNode(from.getServiceDefinitionId());
				List<String> selectedTaskOids = from.getSelectedTaskOids();
				List<TaskProxy> serviceTemplateProxies = taskProxyFromNode
						.apply(discoveryNode);

				// Remove unselected tasks.
				Iterator<TaskProxy> taskIterator = serviceTemplateProxies
						.iterator();

				// Filters the flattened tree proxies in place, removing tasks whose definition OID
				// is not selected and marking the kept ones for execution. Later steps see only
				// this filtered list.
				while (taskIterator.hasNext()) {
					TaskProxy proxy = taskIterator.next();
					if (!selectedTaskOids.contains(proxy.getTaskDefOID())) {
						taskIterator.remove();
					} else {
						proxy.setIncludeExecution(true);
					}
				}
				Map<String, List<TaskProxy>> targetServiceProxies = buildTargetServiceProxies(
						targetOids, serviceTemplateProxies);
				to.setTargetDiscoveryTasks(targetServiceProxies);
				// Network task definitions come from the unfiltered tree, while the device task
				// definition list below is built from the filtered proxies.
				List<String> networkTaskDefs = networkTaskFromNode
						.apply(discoveryNode);
				to.setNetworkTaskDefList(networkTaskDefs);
				List<String> targetTaskDefList = deviceTaskFromProxy
						.apply(serviceTemplateProxies);
				to.setDeviceTaskDefList(targetTaskDefList);
				to.setTaskList(targetTaskProxies);

				return to;
			} catch (Exception e) {
				// Any failure while building the group, including lookup or cast errors, is
				// rethrown as an NVServiceException that carries only the message.
				throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
			}
		}

		private TaskProxy createProxy(String targetOID, String taskDefOID) {
			TaskProxy proxy = new TaskProxy();
			proxy.setIncludeExecution(true);
			proxy.setOrdinal(-1);
			proxy.setTargetlessTask(false);
			proxy.setTargetOID(targetOID);
			proxy.setTaskDefOID(taskDefOID);
			return proxy;
		}

		// Gives each target its own copies of the non-targetless template proxies, keeping
		// execution flag, ordinal and task definition. For example, two targets and templates [A
		// targetless, B, C] map each target to copies of B and C.
		private Map<String, List<TaskProxy>> buildTargetServiceProxies(
				List<String> targetOids, List<TaskProxy> serviceTemplateProxies) {
			Map<String, List<TaskProxy>> result = new HashMap<String, List<TaskProxy>>();
			if (CollectionUtils.isNotEmpty(targetOids)) {
				for (String target : targetOids) {
					List<TaskProxy> targetProxies = Lists.newArrayList();
					for (TaskProxy templateProxy : serviceTemplateProxies) {
						if (!templateProxy.isTargetlessTask()) {
							TaskProxy targetProxy = new TaskProxy();
							targetProxy.setTargetOID(target);
							targetProxy.setIncludeExecution(templateProxy
									.isIncludeExecution());
							targetProxy.setOrdinal(templateProxy.getOrdinal());
							targetProxy.setTargetlessTask(templateProxy
									.isTargetlessTask());
							targetProxy.setTaskDefOID(templateProxy
									.getTaskDefOID());
							targetProxies.add(targetProxy);
						}
					}
					result.put(target, targetProxies);
				}
			}
			return result;
		}
	};

	static IFunction<DiscoveryTreeNode, List<TaskProxy>> taskProxyFromNode = new IFunction<DiscoveryTreeNode, List<TaskProxy>>() {

		@Override
		public List<TaskProxy> apply(DiscoveryTreeNode from) {
			// Traversal starts at ordinal 1 for the root node.
			return getProxyList(from, 1);
		}

		// Flattens the tree depth-first in preorder, with each node's ordinal equal to its depth.
		// Siblings share an ordinal because it is incremented once before the child loop. For
		// example, a root with children X and Y, where X has child Z, gives root 1, X 2, Z 3, Y 2.
		private List<TaskProxy> getProxyList(DiscoveryTreeNode from, int ordinal) {
			List<TaskProxy> results = Lists.newArrayList();
			TaskProxy to = new TaskProxy();
			to.setOrdinal(ordinal);
			// A node counts as targetless when it is not a network definition.
			to.setTargetlessTask(!from.isNetworkDefinition());
			to.setTaskDefOID(from.getTaskDefinitionOID());
			results.add(to);
			if (CollectionUtils.isNotEmpty(from.getNodeList())) {
				ordinal++;
				for (DiscoveryTreeNode node : from.getNodeList()) {
					results.addAll(getProxyList(node, ordinal));
				}
			}
			return results;
		}
	};

	/**
	 * Keeps every proxy's task definition OID in list order, including targetless ones. Empty or
	 * null input gives an empty list.
	 */
	static IFunction<List<TaskProxy>, List<String>> deviceTaskFromProxy = new IFunction<List<TaskProxy>, List<String>>() {

		@Override
		public List<String> apply(List<TaskProxy> from) {
			List<String> result = Lists.newArrayList();
			if (CollectionUtils.isNotEmpty(from)) {
				for (TaskProxy proxy : from) {
					result.add(proxy.getTaskDefOID());
				}
			}
			return result;
		}
	};

	/**
	 * Collects network-definition task OIDs depth-first in preorder. It recurses through the
	 * static field itself.
	 */
	static IFunction<DiscoveryTreeNode, List<String>> networkTaskFromNode = new IFunction<DiscoveryTreeNode, List<String>>() {
		
		@Override
		public List<String> apply(DiscoveryTreeNode from) {
			List<String> results = Lists.newArrayList();
			if (from.isNetworkDefinition()) {
				results.add(from.getTaskDefinitionOID());
			}
			if (CollectionUtils.isNotEmpty(from.getNodeList())) {
				for (DiscoveryTreeNode node : from.getNodeList()) {
					results.addAll(networkTaskFromNode.apply(node));
				}
			}
			return results;
		}
	};

}
