package com.obviro.nvsi.transport;

import java.io.Serializable;

/**
 * A functional permission: a function's name and the mask of the actions allowed on it. Two
 * permissions are equal when their names are.
 */
public class FunctionalPerm implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Permission {
        READ(1), WRITE(2), EXECUTE(4), ADD(8), DELETE(16);

        private final int flag;

        Permission(int flag) {
            this.flag = flag;
        }

        public int flag() {
            return flag;
        }
    }

    private String name;
    private int actionMask;
    private String displayName;

    public FunctionalPerm() {
    }

    public FunctionalPerm(String name, int actionMask, String displayName) {
        this.name = name;
        this.actionMask = actionMask;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public int getActionMask() {
        return actionMask;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FunctionalPerm && name != null && name.equals(((FunctionalPerm) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
