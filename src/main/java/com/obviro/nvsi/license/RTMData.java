/*
 * Carries one count row: a type and a category, with a maximum and the current count.
 */
package com.obviro.nvsi.license;

import java.io.Serializable;

public class RTMData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String category;
    /**
     * Both counts are plain ints starting at 0, and no setter checks that currentCount stays at or
     * below maximum.
     */
    private int maximum;
    private int currentCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }
}
