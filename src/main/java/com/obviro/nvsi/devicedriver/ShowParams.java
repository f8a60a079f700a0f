/*
 * Wraps a single string set at construction. There is no setter and no no-argument constructor, so
 * no method here changes the value after creation.
 */
package com.obviro.nvsi.devicedriver;

import java.io.Serializable;

/**
 * What a device's driver shows: its data (or the kinds of data it can show), or a message saying
 * why there is none.
 */
public class ShowParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String data;

    public ShowParams(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
