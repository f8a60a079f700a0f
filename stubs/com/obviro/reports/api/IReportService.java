// Stand-in for the host platform: the report service: reports, templates and the history of runs.
package com.obviro.reports.api;


import com.obviro.reports.api.model.HistoryDTO;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.api.model.TemplateDTO;
public interface IReportService {

    ReportDTO findReportById(Long reportId);

    void saveReport(ReportDTO report);

    TemplateDTO findTemplateById(Long templateId);

    Long saveTemplate(TemplateDTO template);

    HistoryDTO findHistoryById(Long historyId);

    long findReportNameMatchCount(String name, Long id);

    long findTemplateNameMatchCount(String name, Long id);

    int findTemplateDependencyCount(Long id);
}
