// Stand-in for the host platform: the parameters of the rule that mails an alarm; the rule
// reports its outcome in them.
package com.obviro.assure.alarm;

import com.obviro.redcell.actions.EmailAction;
import com.obviro.runtime.OWEvent;

import javax.security.auth.Subject;

public class SendEmailParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private transient Subject subject;
    private String alarmOID;
    private EmailAction emailAction;
    private boolean success;
    private String errorMessage;

    public void set_OW_Subject(Subject subject) {
        this.subject = subject;
    }

    public void setAlarmOID(String alarmOID) {
        this.alarmOID = alarmOID;
    }

    public void setEmailAction(EmailAction emailAction) {
        this.emailAction = emailAction;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
