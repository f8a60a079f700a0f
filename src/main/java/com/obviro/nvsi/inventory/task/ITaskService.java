/*
 * Service interface for task definitions and tasks. It lists definitions (all, by entity type, by
 * category, by vendor and equipment type, by entity) and reads a definition's input schema. It
 * also loads, saves with a schedule, deletes, runs, previews, and deploys tasks, exports a WSDL,
 * and fetches a definition's action data. Most task calls take and return TaskParams, whose
 * response field carries any error.
 */
package com.obviro.nvsi.inventory.task;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.transport.beans.BeanEntity;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.task.TaskServiceImpl")
public interface ITaskService {

    List<String> getTaskOIDsForGroupId(String groupId);

    /**
     * The two flags narrow the listing and are passed independently of each other.
     */
    ReturnParams getTaskDefinitions(boolean systemOnly, boolean managedEquipment);

    List<BeanEntity> getTaskDefinitionsForType(String entityType);

    Map<String, List<BeanEntity>> getTaskDefinitionsByCategory();

    ReturnParams getTaskDefinitionsByVendor(String vendorName, String equipmentType);

    ReturnParams getTaskDefinitionsByEntity(String entityId);

    TaskParams getSchemaAttributes(String taskDefOID);

    /**
     * Unlike the one-argument form, this overload also takes the entity type and the target ids.
     */
    TaskParams getSchemaAttributes(String entityType, String taskDefOID, List<String> targetIds);

    TaskParams getTask(String taskOid);

    TaskParams saveTasksWithInput(String entityType, TaskParams taskParams, String targetTaskDefId, List<String> targetIds, ScheduleData scheduleModel);

    ReturnParams deleteTasks(List<String> taskOids);

    TaskParams executeTask(String taskDefOID, List<String> targetIds);

    TaskParams executeTasksWithInput(String entityType, TaskParams taskParams, String taskDefOID, List<String> targetIds);

    TaskParams preview(String entityType, TaskParams taskParams, String taskDefOID, List<String> targetOIDs);

    /**
     * A single call handles both directions, with isDeploy choosing the direction for every listed
     * definition.
     */
    TaskParams deployTasks(boolean isDeploy, List<String> taskDefOIDs);

    ImportExportResult exportWSDL();

    SimpleModelParams<ActionDataDTO> getActionData(String taskDefOID);
}
