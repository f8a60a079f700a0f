/*
 * Copies a REST-layer LifecycleTask field by field into a new NfvLifecycleTask, exposed as a
 * Function so callers can apply it to each element.
 */
package com.obviro.nvs.inventory.nfv;

import com.obviro.common.function.Function;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleEventType;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleTask;
import com.obviro.rest.nfv.api.lifecycle.LifecycleTask;

public class NfvTaskFunctions {
	
	/**
	 * Builds a new stateless converter on every call, and NfvTaskDataServiceImpl calls this once
	 * per converted task.
	 */
	public static NfvLifecycleTaskFunction toPOJO(){
		return new NfvLifecycleTaskFunction();
	}
	
	public static class NfvLifecycleTaskFunction extends Function<LifecycleTask, NfvLifecycleTask>{
		@Override
		public NfvLifecycleTask apply(LifecycleTask lifecycleTask) {
			NfvLifecycleTask task = new NfvLifecycleTask();
			task.setDescription(lifecycleTask.getDescription());
			task.setName(lifecycleTask.getName());
			task.setOid(lifecycleTask.getOid());
			task.setUuid(lifecycleTask.getUuid());
			task.setCloudProvider(lifecycleTask.getCloudProvider());
			task.setDescriptorOid(lifecycleTask.getDescriptorId());
			// The event type is carried across by its value(), so both enums must share those
			// values. A missing type stays null instead of reaching valueOf.
			task.setEventType(lifecycleTask.getEventType()!=null ? NfvLifecycleEventType.valueOf(lifecycleTask.getEventType().value()) : null);
			task.setRequiresData(lifecycleTask.requiresData());
			task.setSchemaId(lifecycleTask.getSchemaId());
			task.setTaskDefinitionId(lifecycleTask.getTaskDefinitionId());
			return task;
		}
	}

}
