// Stand-in for the host platform: turns an object into its XML form and back.
package com.obviro.runtime;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;

public class OWSoapFactory {
    /** Configured once; XStream is safe for concurrent use once configured. */
    private static final XStream XSTREAM = xstream();

    public static Object getObjectFromXML(String xml) {
        return XSTREAM.fromXML(xml);
    }

    /** The XML form of an object, as the beans' toXML() give it. */
    public static String toXML(Object object) {
        return XSTREAM.toXML(object);
    }

    private static XStream xstream() {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"com.obviro.**", "RedCell.**", "oware.**"});
        // a value that beans hold (the colours of thresholds)
        xstream.allowTypes(new Class[] {java.awt.Color.class});
        // the typed vectors and sets of beans, as plain collections of their elements
        xstream.registerConverter(new CollectionConverter(xstream.getMapper()) {
            @Override
            @SuppressWarnings("rawtypes")
            public boolean canConvert(Class type) {
                return type != null && OWBaseVector.class.isAssignableFrom(type);
            }

            /** A vector of the field's own class. */
            @Override
            @SuppressWarnings("rawtypes")
            protected Object createCollection(Class type) {
                try {
                    return type.getConstructor(Class.class).newInstance(Object.class);
                } catch (ReflectiveOperationException e) {
                    return new OWBaseVector<Object>();
                }
            }
        });
        return xstream;
    }
}
