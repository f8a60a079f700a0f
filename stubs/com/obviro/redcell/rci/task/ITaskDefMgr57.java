// Stand-in for the host platform: reads task definitions (TaskDefinition objects of the object
// store); an unknown OID throws OWBOMNotFoundException.
package com.obviro.redcell.rci.task;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.redcell.inventory.task.TaskDefinition;

public class ITaskDefMgr57 {

    public TaskDefinitionNPC getTaskDefinitionNPC(String taskDefOID) {
        TaskDefinition definition = taskDefOID == null ? null
                : BOMUtil.result(OWBOMEJBOptimisticClient.getBOMClient(), TaskDefinition.class, taskDefOID);
        if (definition == null) {
            throw new OWBOMNotFoundException("No task definition with OID " + taskDefOID);
        }
        return new TaskDefinitionNPC(definition);
    }

    public ITaskDefinition57 getTaskDefinition(String taskDefOID) {
        return getTaskDefinitionNPC(taskDefOID);
    }
}
