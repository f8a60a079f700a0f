// Stand-in for the host platform: OWDataXMLWriter.
package com.obviro.common.data;


import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import java.io.OutputStream;
import java.util.Collection;
public class OWDataXMLWriter {

    public OWDataXMLWriter(Class[] schemaHints, boolean arg1) {
    }

    public void restrictAttributeScope(Object arg0, String[] arg1) {
    }

    private OutputStream output;

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    public void writeData(Collection<CorrelationTemplate> ruleData) {
    }

    public void close() {
    }
}
