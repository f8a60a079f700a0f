// Stand-in for the host platform: a report template: its id and name.
package com.obviro.reports.api.model;

import java.io.Serializable;

public class TemplateDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
