// Stand-in for the host platform: a disk repository that archives are written to.
package com.obviro.redcell.interfaces.repo.dto;

import java.io.Serializable;

public class RepositoryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean online;

    public void setOnline(boolean online) {
        this.online = online;
    }

    private Long id;

    public Long getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public Object selection(String attributeName) {
        return null;
    }

    public Object text(String attributeName) {
        return null;
    }

    public Object checkbox(String attributeName) {
        return null;
    }

    public Object numeric(String attributeName, Class<Integer> valueType) {
        return null;
    }

    public Object radio(String attributeName) {
        return null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isOnline() {
        return online;
    }
}
