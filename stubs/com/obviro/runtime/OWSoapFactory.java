// Stand-in for the host platform: turns an object into its XML form and back.
package com.obviro.runtime;

import com.thoughtworks.xstream.XStream;

public class OWSoapFactory {
    public static Object getObjectFromXML(String xml) {
        return xstream().fromXML(xml);
    }

    /** The XML form of an object, as the beans' toXML() give it. */
    public static String toXML(Object object) {
        return xstream().toXML(object);
    }

    private static XStream xstream() {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"com.obviro.**", "RedCell.**", "oware.**"});
        return xstream;
    }
}
