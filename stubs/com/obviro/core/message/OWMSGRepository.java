// Stand-in for the host platform: the message repository (texts of messages by key and attribute).
package com.obviro.core.message;


import java.util.Properties;
public class OWMSGRepository {

    private static final OWMSGRepository INSTANCE = new OWMSGRepository();

    public static OWMSGRepository getInstance() {
        return INSTANCE;
    }

    /** The catalog's texts are not here, so a message attribute has no text. */
    public String getMessage(String key, long attribute) {
        return null;
    }

    public void loadBundle(Properties t, String bundleName) {
    }
}
