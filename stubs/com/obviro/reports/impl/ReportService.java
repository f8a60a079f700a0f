// Stand-in for the host platform: the report service, keeping reports and templates in memory by
// id; the runs of reports are read from the inventory, where a run records them (HistoryEntity).
package com.obviro.reports.impl;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.reports.api.IReportService;
import com.obviro.reports.api.model.HistoryDTO;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.api.model.TemplateDTO;
import com.obviro.reports.impl.model.HistoryEntity;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ReportService implements IReportService {

    private final AtomicLong reportIds = new AtomicLong();
    private final AtomicLong templateIds = new AtomicLong();
    private final Map<Long, ReportDTO> reports = new ConcurrentHashMap<Long, ReportDTO>();
    private final Map<Long, TemplateDTO> templates = new ConcurrentHashMap<Long, TemplateDTO>();

    @Override
    public ReportDTO findReportById(Long reportId) {
        return reportId == null ? null : reports.get(reportId);
    }

    /** Saves the report; a new one (no id) gets the next id. */
    @Override
    public void saveReport(ReportDTO report) {
        if (report.getId() == null) {
            report.setId(reportIds.incrementAndGet());
        }
        reports.put(report.getId(), report);
    }

    @Override
    public TemplateDTO findTemplateById(Long templateId) {
        return templateId == null ? null : templates.get(templateId);
    }

    @Override
    public Long saveTemplate(TemplateDTO template) {
        Long id = template.getId() == null ? templateIds.incrementAndGet() : template.getId();
        TemplateDTO saved = new TemplateDTO();
        saved.setId(id);
        saved.setName(template.getName());
        templates.put(id, saved);
        return id;
    }

    @Override
    public HistoryDTO findHistoryById(Long historyId) {
        IInvObject54 run = historyId == null ? null
                : Factory.getInstance(IDSObjectMgr57.class).getInvObject(HistoryEntity.ENTITY_TYPE, HistoryEntity.oid(historyId));
        return run == null ? null
                : new HistoryDTO((Long) run.readProperty(HistoryEntity.REPORT_ID), (Date) run.readProperty(HistoryEntity.RUNDATE));
    }

    /** The reports of that name other than the one with the id. */
    @Override
    public long findReportNameMatchCount(String name, Long id) {
        return reports.values().stream().filter(r -> name.equals(r.getName()) && !Objects.equals(id, r.getId())).count();
    }

    @Override
    public long findTemplateNameMatchCount(String name, Long id) {
        return templates.values().stream().filter(t -> name.equals(t.getName()) && !Objects.equals(id, t.getId())).count();
    }

    /** The reports made from the template. */
    @Override
    public int findTemplateDependencyCount(Long id) {
        return (int) reports.values().stream().filter(r -> id.equals(r.getTemplateId())).count();
    }
}
