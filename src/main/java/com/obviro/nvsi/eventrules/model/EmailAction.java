/*
 * A RuleAction fixed to the EMAIL_ACTION type, whose addresses and texts sit in one
 * EmailActionData that is null until set.
 */
package com.obviro.nvsi.eventrules.model;

/** Sends email and SMS messages. */
public class EmailAction extends RuleAction {
    private static final long serialVersionUID = 1L;

    private EmailActionData emailData;

    public EmailAction() {
        super(RuleActionType.EMAIL_ACTION);
    }

    public EmailActionData getEmailData() {
        return emailData;
    }

    public void setEmailData(EmailActionData emailData) {
        this.emailData = emailData;
    }
}
