// Stand-in for the host platform: turns an object's XML form back into the object.
package com.obviro.common.utility;

import com.obviro.runtime.OWSoapFactory;

public class OWXMLFactory {

    public static Object getObjectFromXML(String xml) {
        return OWSoapFactory.getObjectFromXML(xml);
    }
}
