/*
 * Holds a circuit's path as two lists of CircuitDetailsDTO, one for each direction, plus the names
 * of its two ends, aName and zName.
 */
package com.obviro.nvsi.circuits;

import java.util.List;
import java.io.Serializable;

public class CircuitPathDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both lists are null until set. The setters keep the caller's list itself, so later changes
     * to that list show up here.
     */
    private List<CircuitDetailsDTO> forwardPath;

    public void setForwardPath(List<CircuitDetailsDTO> forwardPath) {
        this.forwardPath = forwardPath;
    }

    private List<CircuitDetailsDTO> returnPath;

    public void setReturnPath(List<CircuitDetailsDTO> returnPath) {
        this.returnPath = returnPath;
    }

    public List<CircuitDetailsDTO> getForwardPath() {
        return forwardPath;
    }

    public List<CircuitDetailsDTO> getReturnPath() {
        return returnPath;
    }

    private String aName;

    /**
     * The lowercase letter after "get" follows the JavaBeans rule, under which getaName maps to a
     * property named aName; renaming it to getAName would change that property's name.
     */
    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    private String zName;

    public String getzName() {
        return zName;
    }

    public void setzName(String zName) {
        this.zName = zName;
    }
}
