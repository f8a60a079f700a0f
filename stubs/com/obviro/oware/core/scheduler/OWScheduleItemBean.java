// Stand-in for the host platform: a schedule item as the scheduler keeps it in the object store:
// when it runs (start, recurrence flag and interval, end), what it fires (category, rule name and
// the event as XML), and how often it has run.
package com.obviro.oware.core.scheduler;

import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;
import com.obviro.runtime.OWSoapFactory;

public class OWScheduleItemBean extends OWBean {
    private static final long serialVersionUID = 1L;

    private String description;
    private String category;
    private String eJBName;
    private int action;
    private boolean enabled;
    private int executionCount;
    private int interval;
    private long startDate;
    private long endDate;
    private int occurrences;
    private int schedFlags;
    private OWSet<String> principals;
    private boolean recover;
    private String eventXML;
    private long submissionDate;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEJBName() {
        return eJBName;
    }

    public void setEJBName(String eJBName) {
        this.eJBName = eJBName;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(int executionCount) {
        this.executionCount = executionCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    public int getSchedFlags() {
        return schedFlags;
    }

    public void setSchedFlags(int schedFlags) {
        this.schedFlags = schedFlags;
    }

    public void setPrincipals(OWSet<String> principals) {
        this.principals = principals;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    public String getEventXML() {
        return eventXML;
    }

    public void setEventXML(String eventXML) {
        this.eventXML = eventXML;
    }

    public void setSubmissionDate(long submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }
}
