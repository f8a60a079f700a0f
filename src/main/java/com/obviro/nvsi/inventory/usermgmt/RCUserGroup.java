package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.nvsi.transport.FunctionalPerm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RCUserGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private List<FunctionalPerm> permissions = new ArrayList<FunctionalPerm>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FunctionalPerm> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<FunctionalPerm> permissions) {
        this.permissions = permissions;
    }
}
