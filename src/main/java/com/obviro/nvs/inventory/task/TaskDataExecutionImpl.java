/*
 * Runs a stored action against its targets under a given job. execute loads the action-data record
 * by id, copies its fields into TaskDataParams and calls the task execution service. When the
 * record holds data values, it first fetches the action's attribute model, falling back to one
 * built from the task definition's schema OID, writes the values into it and passes it as input;
 * without values the input is null. The service's success flag is returned, and failures are
 * logged with the service's message.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.interfaces.common.action.IActionDataService;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.rci.task.ITaskDefMgr57;
import com.obviro.redcell.rci.task.TaskDefinitionNPC;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.ListAttribute;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class TaskDataExecutionImpl {

    static Logger LOG = OWLog4JUtil.getLogger(TaskDataExecutionImpl.class);

    public boolean execute(String jobId, Long id) {

        IActionDataService adService = Factory.getInstance(IActionDataService.class);

        ActionDataDTO dto = adService.findById(id);

        Map<String, Serializable> values = dto.getDataValues();

        TaskDataParams actionData = getParams(dto);

        // The instance is requested by the concrete TaskExecutionService class and used through
        // its ITaskExecutionService interface.
        ITaskExecutionService taskService = (ITaskExecutionService) Factory.getInstance(TaskExecutionService.class);

        LoadedTaskParams executedParams;

        // A null or empty value map takes the else branch and runs the action with no input model.
        if (values != null && values.size() > 0) {
            LoadedTaskParams params = taskService.getSchemaAttributes(actionData.getActionDefId());
            params.setJobID(jobId);
            params.setTargetEntityType(actionData.getTargetType());
            params.setTargetIds(actionData.getTargets());

            // Fallback when the service returns no model or a model without attributes: the model
            // is built from the task definition's schema OID with no stored values, because the
            // record's values are applied separately below.
            if (params.getModel() == null || params.getModel().getAttributes() == null) {
                try {
                    ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
                    TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(actionData.getActionDefId());
                    params.setModel(TaskDataFunctions.toAttribList(null)
                            .apply(taskDef.getSchemaOID()));
                } catch (Throwable t) {
                    LOG.debug(t.getMessage(), t);
                }
            }

            // A null model is passed to the service as is, without values.
            if (params.getModel() != null) {
                applyValuesToAttributes(params.getModel(), values);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("applied model: " + params.getModel());
                }
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("executing with params...");
            }
            executedParams = taskService.executeBatchTasksWithInput(actionData.getTargetType(), params,
                    actionData.getActionDefId(), actionData.getTargets(), true, jobId);


        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("executing without params...");
            }
            executedParams = taskService.executeBatchTasksWithInput(actionData.getTargetType(), null,
                    actionData.getActionDefId(), actionData.getTargets(), true, jobId);
        }

        // A failed run is logged and execute returns false. A null or empty target list is
        // reported as "0".
        if (executedParams.isSuccess()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Success executing action: "
                        + actionData.getActionDefId()
                        + ", targets: "
                        + (CollectionUtils.isEmpty(actionData.getTargets()) ? "0" : actionData.getTargets().size()));
            }

        } else {

            // On failure the cause's stack trace goes to standard error, and the message and
            // action id go to the error log.
            if (executedParams.getResponse().getCause() != null) {
                executedParams.getResponse().getCause().printStackTrace();
            }

            LOG.error("Failure Executing Action: " + executedParams.getResponse().getMessage());
            LOG.error("Failed Action: "
                    + actionData.getActionDefId()
                    + ", targets: "
                    + (CollectionUtils.isEmpty(actionData.getTargets()) ? "0" : actionData.getTargets().size()));
        }
        return executedParams.isSuccess();
    }

    /**
     * Only id, description and targets are copied onto a new TaskDataParams keyed by the action
     * definition id; the data values are read separately in execute.
     */
    private TaskDataParams getParams(ActionDataDTO dto) {

        TaskDataParams params = new TaskDataParams(dto.getActionDefId());
        params.setId(dto.getId());
        params.setDescription(dto.getDescription());
        params.setTargets(dto.getTargets());

        return params;
    }

    /**
     * Walks the model's attribute names and looks up the same key in values: a List value goes
     * through setCollection, which needs the attribute to be a ListAttribute, and anything else
     * goes through setValue. For example, attributes {host, ports} with values {host: "a", ports:
     * [80, 443]} give host "a" and ports [80, 443]. A name with no entry is set to null. An
     * exception stops the walk, so attributes set before it keep their values.
     */
    private void applyValuesToAttributes(BeanObject model, Map<String, Serializable> values) {

        if (model != null && values != null) {
            try {
                Set<String> attrNames = model.getAttributeNames();
                for (String attrib : attrNames) {
                    IAttribute attribute = model.getAttribute(attrib);
                    Object value = values.get(attrib);
                    if (value instanceof List) {
                        ((ListAttribute) attribute).setCollection((List) value);
                    } else {
                        attribute.setValue(values.get(attrib));
                    }
                }
            } catch (Exception e) {
                LOG.error("Unable to populate task value: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
