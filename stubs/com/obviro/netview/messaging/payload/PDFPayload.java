// Stand-in for the host platform: the payload telling a caller that a report PDF is ready.
package com.obviro.netview.messaging.payload;

import java.io.Serializable;

public class PDFPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String url;
    private String host;

    public static PDFPayload create(String name, String type, String url, String host) {
        PDFPayload payload = new PDFPayload();
        payload.name = name;
        payload.type = type;
        payload.url = url;
        payload.host = host;
        return payload;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }
}
