/*
 * Wraps one APMResult with an int index and a title. The full constructor fills all three, while
 * the empty one leaves result and title null and index 0 for the setters.
 */
package com.obviro.nvsi.performance;

import com.obviro.broadscope.pmi.performance.APMResult;
import java.io.Serializable;

public class APMDataResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private APMResult result;

    public APMResult getResult() {
        return result;
    }

    public void setResult(APMResult result) {
        this.result = result;
    }

    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public APMDataResult() {
    }

    /**
     * Stores the result by reference without a null check.
     */
    public APMDataResult(APMResult result, int index, String title) {
        this.result = result;
        this.index = index;
        this.title = title;
    }
}
