// Stand-in for the host platform: writes a bean (with the beans and values it holds) as an XML
// document and reads it back.
package com.obviro.common.data;

import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseVector;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class OWDataXMLUtility {
    private static final XStream XSTREAM = new XStream();

    static {
        XSTREAM.allowTypesByWildcard(new String[] {"com.obviro.**"});
        // The host's typed sets and vectors are written as plain lists of their values.
        XSTREAM.registerConverter(new CollectionConverter(XSTREAM.getMapper()) {
            @Override
            public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
                return type != null && OWBaseVector.class.isAssignableFrom(type);
            }

            @Override
            protected Object createCollection(@SuppressWarnings("rawtypes") Class type) {
                try {
                    return type.getConstructor(Class.class).newInstance(Object.class);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static String toXML(Object bean, boolean pretty) {
        return XSTREAM.toXML(bean);
    }

    /** The bean the document holds, as a collection of one; empty for a null or empty document. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Collection<IOWBaseBean> fromXML(String xml) {
        if (xml == null || xml.isEmpty()) {
            return new ArrayList<IOWBaseBean>();
        }
        return (Collection) Collections.singletonList(XSTREAM.fromXML(xml));
    }
}
