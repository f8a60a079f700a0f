/*
 * Converts between stored action-data records (ActionDataDTO) and TaskDataParams and builds
 * attribute models for a schema OID. toParams copies the record's fields, resolves its schedule
 * and reads the "RC-TaskDef" inventory object for the target type and schema, building the
 * attribute model through toAttribList. fromParams goes the other way and flattens the attribute
 * model into a name-to-value map. TaskDataBeanObjectFunction creates an inventory object for the
 * schema, stores any given values on it, turns it into a BeanObject through DSIWriteService and
 * flags reference-like attributes as affecting edits.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.IFunction;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.schedule.model.ScheduleParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.inventory.task.TaskDefInvObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.attributes.AttributeProp;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TaskDataFunctions {

    static Logger LOG = OWLog4JUtil.getLogger(TaskDataFunctions.class);

    /**
     * Besides copying fields, loads the schedule and, when the task definition has a schema OID,
     * an attribute model filled from the record's values. Lookup errors are thrown as an
     * IllegalStateException.
     */
    public final static IFunction<ActionDataDTO, TaskDataParams> toParams = new IFunction<ActionDataDTO, TaskDataParams>() {
        @Override
        public TaskDataParams apply(final ActionDataDTO from) {
            final TaskDataParams to = new TaskDataParams(from.getActionDefId());
            to.setId(from.getId());
            to.setDescription(from.getDescription());
            to.setTargets(from.getTargets());
            // An empty schedule id yields an empty ScheduleData, while a failed or throwing lookup
            // yields null.
            to.setScheduleModel(transformSchedule(from.getScheduleId()));
            IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
            try {
                TaskDefInvObject taskDef = (TaskDefInvObject)dsObjMgr.getInvObject("RC-TaskDef", from.getActionDefId());
                to.setTargetType(taskDef.getTargetType());
                // Definitions without a schema OID leave the schema OID and attributes unset.
                if (StringUtils.isNotEmpty(taskDef.getSchemaOID())) {
                    to.setSchemaOid(taskDef.getSchemaOID());
                    BeanObject beanObject = toAttribList(from.getDataValues()).apply(taskDef.getSchemaOID());
                    // toAttribList's function returns null when building fails, so null is turned
                    // into an error here.
                    if (beanObject == null) {
                        throw new IllegalStateException("Unable to build attribute model for schema " + taskDef.getSchemaOID());
                    }
                    to.setAttributes(beanObject);
                }
            } catch (InvException e1) {
                throw new IllegalStateException("Unable to convert task data " + from.getId(), e1);
            } catch (Exception e) {
                throw new IllegalStateException("Unable to convert task data " + from.getId(), e);
            }

            return to;
        }

        // Only a successful lookup returns the service's schedule model; the failure paths fall
        // through to return null.
        private ScheduleData transformSchedule(String scheduleId) {

            try {

                if (StringUtils.isNotEmpty(scheduleId)) {

                    IScheduleService service = Factory.getInstance(IScheduleService.class);

                    ScheduleParams<Serializable> schedData = service.getScheduleData(scheduleId);
                    if (schedData.isSuccess()) {
                        return schedData.getScheduleModel();
                    }
                } else {
                    return new ScheduleData();
                }
            } catch (Throwable t) {
                LOG.error("Unable to get schedule for scheduled id :" + scheduleId, t);
            }

            return null;
        }
    };

    public final static IFunction<TaskDataParams, ActionDataDTO> fromParams = new IFunction<TaskDataParams, ActionDataDTO>() {
        @Override
        public ActionDataDTO apply(final TaskDataParams from) {
            final ActionDataDTO to = new ActionDataDTO(from.getActionDefId(), from.getDescription());
            // Params marked new do not pass their id to the DTO.
            if (!from.isNew()) {
                to.setId(from.getId());
            }
            to.setTargets(from.getTargets());
            to.setDataValues(transformAttributes(from.getAttributes()));
            return to;
        }

        // Returns an empty map, not null, when the model is null or has no attributes; each
        // attribute's value is stored under its name.
        private Map<String, Serializable> transformAttributes(BeanObject beanObject) {

            Map<String, Serializable> results = Maps.newHashMap();

            if (beanObject != null) {
                Map<String, IAttribute> attributes = beanObject.getAttributes();
                if (MapUtils.isNotEmpty(attributes)) {
                    for (IAttribute attrib : attributes.values()) {
                        results.put(attrib.getName(), attrib.getValue());
                    }
                }

            }

            return results;
        }
    };

    /**
     * The values are captured in the returned function, which can then be applied to one or more
     * schema OIDs.
     */
    public static TaskDataBeanObjectFunction toAttribList(Map<String, Serializable> values) {
        return new TaskDataBeanObjectFunction(values);
    }

    /**
     * Holds the values given to toAttribList; apply reads them but does not change them.
     */
    static class TaskDataBeanObjectFunction implements IFunction<String, BeanObject> {

        private Map<String, Serializable> values;

        TaskDataBeanObjectFunction(Map<String, Serializable> values) {
            this.values = values;
        }

        @Override
        public BeanObject apply(String schemaOid) {
            IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
            try {
                IInvObject54 userData = dsObjMgr.createInvObject(new OWOID(schemaOid));
                // With null or empty values the inventory object is converted without any stored
                // properties.
                if (MapUtils.isNotEmpty(values)) {
                    userData.storeProperties(values);
                }
                DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
                BeanObject beanObject = dsiService.createFromObject(userData, null, userData.getEntityType(), null);
                // The model is post-processed before it is returned so callers get the edit flags
                // already set.
                markRefAttributersAsAffectEdits(beanObject);
                return beanObject;
            } catch (InvException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after an exception, which is printed; callers decide what a null model
            // means.
            return null;
        }

        /**
         * Sets AFFECTS_EDITS to true on every attribute whose name contains "$$" or whose type is
         * OWOID; for example, an attribute named "owner$$ref" is flagged whatever its type.
         */
        private void markRefAttributersAsAffectEdits(BeanObject beanObject) {
            if (beanObject != null) {
                Map<String, IAttribute> attributes = beanObject.getAttributes();
                if (MapUtils.isNotEmpty(attributes)) {
                    for (IAttribute attr : attributes.values()) {
                        if (attr.getName().contains("$$") || attr.getType() == DataType.OWOID) {
                            attr.setProperty(AttributeProp.AFFECTS_EDITS, true);
                        }
                    }
                }
            }
        }

    }
}
