// Stand-in for the host platform: a report definition: its id, name, kind and template.
package com.obviro.reports.api.model;

import com.obviro.reports.api.ReportType;

import java.io.Serializable;

public class ReportDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private ReportType type;
    private Long templateId;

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

    public ReportType getType() {
        return type;
    }

    public void setType(ReportType type) {
        this.type = type;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
