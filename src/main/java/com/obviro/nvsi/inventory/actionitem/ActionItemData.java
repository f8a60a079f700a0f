/*
 * Bean for one action item. It carries identity and number, title and note, two dates, owner and
 * user group, subject and definition OIDs, enum-valued subject type, message type, priority and
 * status, plus a solution list and availability flag. Ten fields carry @BeanProperty: one marked
 * as the OID, the others with an attribute name string each. The enum, list and Boolean fields
 * carry no annotation. All fields are plain properties with no validation, and each setter stores
 * its reference as given.
 */
package com.obviro.nvsi.inventory.actionitem;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActionItemData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only field marked oid = true; the rest carry attribute names instead.
     */
    @BeanProperty(oid = true)
    private String oid;
    @BeanProperty("RC-ActionItem_ID")
    private Integer id;
    @BeanProperty("RC-ActionItem_Title")
    private String title;
    @BeanProperty("RC-ActionItem_Note")
    private String note;
    @BeanProperty("RC-ActionItem_Date")
    private Date date;
    @BeanProperty("RC-ActionItem_CompleteBy")
    private Date completeBy;
    @BeanProperty("RC-ActionItem_Owner")
    private String owner;
    @BeanProperty("RC-ActionItem_UserGroup")
    private String userGroup;
    @BeanProperty("RC-ActionItem_SubjectOID")
    private String subjectOid;
    @BeanProperty("RC-ActionItem_DefinitionOID")
    private String definitionOid;
    private ActionItemSubject subjectType;
    private ActionItemMessageType messageType;
    private ActionItemPriority priority;
    private ActionItemStatus status;
    /**
     * Null until set; this class does not link it to solutionAvailable.
     */
    private List<String> solutionList;
    /**
     * A boxed Boolean with three states: null (unset), true or false. Callers that unbox it must
     * handle null first.
     */
    private Boolean solutionAvailable;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getCompleteBy() {
        return completeBy;
    }

    public void setCompleteBy(Date completeBy) {
        this.completeBy = completeBy;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getSubjectOid() {
        return subjectOid;
    }

    public void setSubjectOid(String subjectOid) {
        this.subjectOid = subjectOid;
    }

    public String getDefinitionOid() {
        return definitionOid;
    }

    public void setDefinitionOid(String definitionOid) {
        this.definitionOid = definitionOid;
    }

    public ActionItemSubject getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(ActionItemSubject subjectType) {
        this.subjectType = subjectType;
    }

    public ActionItemMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(ActionItemMessageType messageType) {
        this.messageType = messageType;
    }

    public ActionItemPriority getPriority() {
        return priority;
    }

    public void setPriority(ActionItemPriority priority) {
        this.priority = priority;
    }

    public ActionItemStatus getStatus() {
        return status;
    }

    public void setStatus(ActionItemStatus status) {
        this.status = status;
    }

    public List<String> getSolutionList() {
        return solutionList;
    }

    public void setSolutionList(List<String> solutionList) {
        this.solutionList = solutionList;
    }

    public Boolean getSolutionAvailable() {
        return solutionAvailable;
    }

    public void setSolutionAvailable(Boolean solutionAvailable) {
        this.solutionAvailable = solutionAvailable;
    }
}
