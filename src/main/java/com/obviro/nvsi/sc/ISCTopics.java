/*
 * Holds the preview topic name as a string constant. The class has no state.
 */
package com.obviro.nvsi.sc;

import java.io.Serializable;

public class ISCTopics implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PREVIEW_TOPIC = "PREVIEW_TOPIC";
}
