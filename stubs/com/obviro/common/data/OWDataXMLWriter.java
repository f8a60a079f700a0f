// Stand-in for the host platform: OWDataXMLWriter.
package com.obviro.common.data;


import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import java.io.OutputStream;
import java.util.Collection;
public class OWDataXMLWriter {

    public OWDataXMLWriter(Class[] schemaHints, boolean formatted) {
    }

    public void restrictAttributeScope(Object beanClass, String[] attributeNames) {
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
