/*
 * Describes one escalation entry of a syslog rule. SyslogRule keeps a list of these. Each entry
 * pairs matching settings (category, a match-any flag, match text, a pattern) with output settings
 * (a template, a severity and a suppress-alarm flag). Every field is an independent bean property
 * with no validation. The pattern, template and test strings are stored exactly as given and never
 * checked against each other.
 */
package com.obviro.nvsi.eventrules.model;

import com.obviro.transport.beans.AttributeListValue;
import java.io.Serializable;

/** Which syslog messages a syslog rule escalates, and the message it makes of them. */
public class SyslogEscalationCriteria implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category;
    /**
     * A plain int defaulting to 0; no range is enforced here.
     */
    private int severity;
    /**
     * Stored separately from matchText; setting one does not clear or change the other.
     */
    private boolean matchAny;
    /**
     * Null until set; its list structure comes from AttributeListValue.
     */
    private AttributeListValue matchText;
    private String messagePattern;
    private String messageTemplate;
    /**
     * A string kept beside the pattern and template; nothing in this class evaluates it.
     */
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

    public boolean isMatchAny() {
        return matchAny;
    }

    public void setMatchAny(boolean matchAny) {
        this.matchAny = matchAny;
    }

    public AttributeListValue getMatchText() {
        return matchText;
    }

    public void setMatchText(AttributeListValue matchText) {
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

    public boolean isSuppressAlarm() {
        return suppressAlarm;
    }

    public void setSuppressAlarm(boolean suppressAlarm) {
        this.suppressAlarm = suppressAlarm;
    }
}
