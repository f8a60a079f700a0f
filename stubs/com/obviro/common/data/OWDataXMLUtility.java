// Stand-in for the host platform: writes a bean (with the beans and values it holds) as an XML
// document and reads it back, in the host's XML form (OWSoapFactory).
package com.obviro.common.data;

import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class OWDataXMLUtility {

    public static String toXML(Object bean, boolean pretty) {
        return OWSoapFactory.toXML(bean);
    }

    /** The bean the document holds, as a collection of one; empty for a null or empty document. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Collection<IOWBaseBean> fromXML(String xml) {
        if (xml == null || xml.isEmpty()) {
            return new ArrayList<IOWBaseBean>();
        }
        return (Collection) Collections.singletonList(OWSoapFactory.getObjectFromXML(xml));
    }
}
