/*
 * Service interface that looks up the lifecycle tasks supported for an OID, either all of them or
 * the single one for a given event type.
 */
package com.obviro.nvsi.inventory.nfv;

import com.obviro.core.config.annotations.Service;

import java.util.List;

@Service("com.obviro.nvs.inventory.nfv.NfvTaskDataServiceImpl")
public interface INfvTaskDataService {

    List<NfvLifecycleTask> getSupportedLifecycleTasks(String oid);

    NfvLifecycleTask getSupportedLifecycleTask(String oid, NfvLifecycleEventType eventType);
}
