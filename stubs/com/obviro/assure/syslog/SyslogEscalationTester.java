// Stand-in for the host platform: tests a syslog message against escalation criteria. A message
// matches when it holds any (match any) or all of the match texts; the message built is the
// template, or the message itself when there is no template.
package com.obviro.assure.syslog;

public class SyslogEscalationTester {
    private final SyslogEscalationConfig config;

    public SyslogEscalationTester(SyslogEscalationConfig config) {
        this.config = config;
    }

    public boolean isMatch(String message) {
        for (String text : config.getMatchText()) {
            if (message.contains(text) == config.getMatchAny()) {
                return config.getMatchAny();
            }
        }
        return !config.getMatchAny();
    }

    public String buildMessage(String message) {
        return config.getMessageTemplate() == null ? message : config.getMessageTemplate();
    }
}
