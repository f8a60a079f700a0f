// Stand-in for the host platform: the message repository (texts of messages by key and attribute).
package com.obviro.core.message;


import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
public class OWMSGRepository {

    private static final OWMSGRepository INSTANCE = new OWMSGRepository();

    /** The bundles loaded, by name. */
    private final Map<String, Properties> bundles = new ConcurrentHashMap<String, Properties>();

    public static OWMSGRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The text "key.attribute" of a loaded bundle; a message no bundle holds reads as the catalog
     * answers it (its key and attribute number).
     */
    public String getMessage(String key, long attribute) {
        for (Properties bundle : bundles.values()) {
            String text = bundle.getProperty(key + "." + attribute);
            if (text != null) {
                return text;
            }
        }
        return OWMSGQuery.fetchMessage(key, attribute);
    }

    public void loadBundle(Properties t, String bundleName) {
        bundles.put(bundleName, t);
    }
}
