// Stand-in for the host platform: an email (and SMS) action, stored as XML.
package com.obviro.redcell.actions;


import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSet;
public class EmailAction extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private OWSet<String> addresses;

    public void setAddresses(OWSet<String> addresses) {
        this.addresses = addresses;
    }

    public OWSet<String> getAddresses() {
        return addresses;
    }

    private String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    private boolean notifyContact;
    private String header;
    private String footer;
    private OWSet<String> smsAddresses;
    private String smsSubject;
    private String smsBody;
    private int smsMaxLength;

    public String toXML() {
        return OWDataXMLUtility.toXML(this, false);
    }

    public boolean isNotifyContact() {
        return notifyContact;
    }

    public void setNotifyContact(boolean notifyContact) {
        this.notifyContact = notifyContact;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public OWSet<String> getSMSAddresses() {
        return smsAddresses;
    }

    public void setSMSAddresses(OWSet<String> smsAddresses) {
        this.smsAddresses = smsAddresses;
    }

    public String getSMSSubject() {
        return smsSubject;
    }

    public void setSMSSubject(String smsSubject) {
        this.smsSubject = smsSubject;
    }

    public String getSMSBody() {
        return smsBody;
    }

    public void setSMSBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public int getSMSMaxLength() {
        return smsMaxLength;
    }

    public void setSMSMaxLength(int smsMaxLength) {
        this.smsMaxLength = smsMaxLength;
    }
}
