// Stand-in for the host platform: the parameters of a syslog escalation, stored as XML.
package com.obviro.assure.syslog;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSet;

public class SyslogEscalationConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String category;
    private int severity;
    private boolean matchAny;
    private OWSet<String> matchText;
    private String messagePattern;
    private String messageTemplate;
    private String messageTest;
    private boolean suppressAlarm;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public boolean getMatchAny() {
        return matchAny;
    }

    public void setMatchAny(boolean matchAny) {
        this.matchAny = matchAny;
    }

    public OWSet<String> getMatchText() {
        return matchText;
    }

    public void setMatchText(OWSet<String> matchText) {
        this.matchText = matchText;
    }

    public String getMessagePattern() {
        return messagePattern;
    }

    public void setMessagePattern(String messagePattern) {
        this.messagePattern = messagePattern;
    }

    public String getMessageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    public String getMessageTest() {
        return messageTest;
    }

    public void setMessageTest(String messageTest) {
        this.messageTest = messageTest;
    }

    public boolean getSuppressAlarm() {
        return suppressAlarm;
    }

    public void setSuppressAlarm(boolean suppressAlarm) {
        this.suppressAlarm = suppressAlarm;
    }
}
