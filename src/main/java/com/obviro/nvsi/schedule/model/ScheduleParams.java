/*
 * Wraps a schedule as read back: an error response, the timing as a ScheduleData, the id and typed
 * model of what it runs, its oid and category, and, for task schedules, the loaded task context
 * and two bean entities. Every field is set through a setter, so a fresh instance is empty and
 * counts as successful.
 */
package com.obviro.nvsi.schedule.model;

import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * A schedule as read back: its timing, what it runs (id and model of its executor or provider)
 * and, for task schedules, the task and entity it concerns.
 */
public class ScheduleParams<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSError response;
    private ScheduleData scheduleModel;
    /**
     * This is not the schedule's own oid, which is kept in scheduleOid.
     */
    private String id;
    /**
     * Typed by T. IScheduleService returns instances with T bound to Serializable.
     */
    private T model;
    private String scheduleOid;
    private String scheduleCategory;
    private LoadedTaskParams taskContext;
    private BeanEntity entityTask;
    private BeanEntity entityContext;

    /**
     * Success means only that no error was set. A fresh instance, or one whose response was set
     * back to null, reports true even if no other field is filled.
     */
    public boolean isSuccess() {
        return response == null;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public ScheduleData getScheduleModel() {
        return scheduleModel;
    }

    public void setScheduleModel(ScheduleData scheduleModel) {
        this.scheduleModel = scheduleModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public String getScheduleOid() {
        return scheduleOid;
    }

    public void setScheduleOid(String scheduleOid) {
        this.scheduleOid = scheduleOid;
    }

    public String getScheduleCategory() {
        return scheduleCategory;
    }

    public void setScheduleCategory(String scheduleCategory) {
        this.scheduleCategory = scheduleCategory;
    }

    public LoadedTaskParams getTaskContext() {
        return taskContext;
    }

    public void setTaskContext(LoadedTaskParams taskContext) {
        this.taskContext = taskContext;
    }

    public BeanEntity getEntityTask() {
        return entityTask;
    }

    public void setEntityTask(BeanEntity entityTask) {
        this.entityTask = entityTask;
    }

    public BeanEntity getEntityContext() {
        return entityContext;
    }

    public void setEntityContext(BeanEntity entityContext) {
        this.entityContext = entityContext;
    }
}
