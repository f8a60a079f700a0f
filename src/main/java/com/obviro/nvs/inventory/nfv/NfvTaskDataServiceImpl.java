/*
 * Looks up the lifecycle tasks registered for a descriptor oid through the injected task manager
 * and converts them with NfvTaskFunctions.toPOJO(). It returns either all of them or only the
 * first one that matches a given event type.
 */
package com.obviro.nvs.inventory.nfv;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nfv.lifecycle.interfaces.ILifecycleTaskManager;
import com.obviro.nvsi.inventory.nfv.INfvTaskDataService;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleEventType;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleTask;
import com.obviro.rest.nfv.api.lifecycle.LifecycleTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NfvTaskDataServiceImpl implements INfvTaskDataService{

	static Logger LOG = OWLog4JUtil.getLogger(NfvTaskDataServiceImpl.class);
	@Inject ILifecycleTaskManager lifecycleManager;

	/**
	 * Returns an empty list, never null, when the manager returns null. Entries are not
	 * null-checked here, so each one must be non-null for the converter.
	 */
	public List<NfvLifecycleTask> getSupportedLifecycleTasks(String oid) {
		List<LifecycleTask> tasks = lifecycleManager.getLifecycleTasksForDescriptor(oid);
		List<NfvLifecycleTask> nfvTasks = new ArrayList<>();
		if(tasks!=null){
			for(LifecycleTask t : tasks){
				nfvTasks.add(NfvTaskFunctions.toPOJO().apply(t));
			}
		}
		return nfvTasks;
	}
	
	public NfvLifecycleTask getSupportedLifecycleTask(String oid, NfvLifecycleEventType eventType){
		List<LifecycleTask> tasks = lifecycleManager.getLifecycleTasksForDescriptor(oid);
		NfvLifecycleTask nfvTask = null;
		if(tasks!=null){
			// first task whose event type matches wins
			for(LifecycleTask t : tasks){
				// Tasks that are null or have no event type are skipped. Once a task gets this
				// far, eventType itself must be non-null. Null is returned when no task matches.
				if(t!=null && t.getEventType()!=null && t.getEventType().value() == eventType.value()){
					nfvTask = NfvTaskFunctions.toPOJO().apply(t);
					break;
				}
			}
		}
		return nfvTask;
	}
	
}
