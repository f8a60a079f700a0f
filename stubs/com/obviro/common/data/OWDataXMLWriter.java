// Stand-in for the host platform: OWDataXMLWriter, writes a collection of objects to its output in
// the host's XML form (OWSoapFactory). The schema hints and attribute scopes are not needed: the
// stand-in's templates hold only the attributes that an export writes.
package com.obviro.common.data;


import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.runtime.OWSoapFactory;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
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

    public void writeData(Collection<CorrelationTemplate> ruleData) throws IOException {
        output.write(OWSoapFactory.toXML(new ArrayList<CorrelationTemplate>(ruleData)).getBytes());
    }

    public void close() throws IOException {
        output.close();
    }
}
