// Stand-in for the host platform: the definition of a kind of data aging policy: the rule that
// runs it and the message that names its archives.
package com.obviro.redcell.rci.dap;

public class RCDAPDefinition {

    public RCDAPDefinition(String executeRule, String msgCat, long defaultArchiveNameID) {
        this.executeRule = executeRule;
        this.msgCat = msgCat;
        this.defaultArchiveNameID = defaultArchiveNameID;
    }

    private String executeRule;

    public String getExecuteRule() {
        return executeRule;
    }

    private String msgCat;

    public String getMsgCat() {
        return msgCat;
    }

    private long defaultArchiveNameID;

    public long getDefaultArchiveNameID() {
        return defaultArchiveNameID;
    }
}
