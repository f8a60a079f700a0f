/*
 * Its methods take report or template OIDs and return shared transport types. Loaded or saved
 * objects come paired through ReportParams: reports as ReportParams<ReportDTO, TemplateDTO> and
 * templates as ReportParams<TemplateDTO, ReportDTO>.
 */
package com.obviro.nvsi.report;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.api.model.TemplateDTO;
import java.util.List;
import java.util.TreeMap;

/**
 * Runs reports in the background, and loads, saves and checks reports and their templates.
 */
@Service("com.obviro.nvs.report.ReportBridgeService")
public interface IReportBridgeService {

    ReturnParams executeReport(String oid);

    ReturnParams getReportHistorySummary(String oid);

    ReturnParams getReportHistory(String oid, List<String> attributes);

    String getReportURL(String oid);

    ReportParams<ReportDTO, TemplateDTO> getReportDTOForEdit(String oid);

    ReportParams<ReportDTO, TemplateDTO> saveReportDTO(ReportDTO report);

    ReportParams<TemplateDTO, ReportDTO> getReportTemplateDTOForEdit(String oid);

    ReportParams<TemplateDTO, ReportDTO> saveReportTemplateDTO(TemplateDTO template);

    /**
     * The id is a boxed Long, so callers can pass null.
     */
    ValidationParams isReportNameInUse(String name, Long id, String entityType);

    ValidationParams isTemplateNameInUse(String name, Long id);

    ValidationParams isTemplateIdInUse(String oid);

    /**
     * Both entity type lookups take the same trendOnly flag. The second returns a TreeMap per key,
     * whose entries iterate in key order.
     */
    SimpleModelParams<String> getReportableEntityTypes(boolean trendOnly);

    SimpleMapModelParams<String, TreeMap<String, String>> getReportEntityTypes(boolean trendOnly);
}
