/*
 * Serves report requests from the remote client: it runs reports, reads run history, loads and
 * saves report and template definitions, checks names and lists entity types that can be reported
 * on. Report, template and history lookups and saves go through the injected rs. A report run
 * creates a root job, sends a job-started message and hands the work to NVReportExecuteRunnable on
 * the bridge thread pool. The caller gets the job id as the token at once, and the outcome arrives
 * later by messaging. Most methods catch failures and return them as the response of the returned
 * params instead of throwing.
 */
package com.obviro.nvs.report;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIEntityUtil;
import com.obviro.nvs.inventory.dsi.DSIFilterUtil;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.report.IReportBridgeService;
import com.obviro.nvsi.report.IReportDefs;
import com.obviro.nvsi.report.ReportActivityInfo;
import com.obviro.nvsi.report.ReportParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.reportfw.RptActivityEvent;
import com.obviro.reports.api.IReportService;
import com.obviro.reports.api.ReportOutputType;
import com.obviro.reports.api.ReportType;
import com.obviro.reports.api.model.HistoryDTO;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.api.model.TemplateDTO;
import com.obviro.reports.impl.util.RPTExporterUtil;
import com.obviro.reports.impl.util.RPTInventoryUtil;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class ReportBridgeService implements IReportBridgeService {

    final static Logger LOG = Logger.getLogger(ReportBridgeService.class);

    @Inject
    RemoteContext context;
    @Inject
    IDSIService dsiService;
    @Inject
    IReportService rs;

    @Override
    public ReturnParams executeReport(String oid) {
        // With null input the runnable uses its default settings and runs the report without a
        // filter.
        return executeReportWithInput(oid, null);
    }

    public ReturnParams executeReportWithInput(String oid, ReportActivityInfo input) {
        ReturnParams params = new ReturnParams();

        try {
            // The root job id becomes the returned token, so the client can match later job
            // messages to this request.
            String jobId = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task",
                    RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, "Executing Report"), null);
            
            params.setToken(jobId);
            NVMessaging.sendJobStarted(context, "Report Started", JobPayload.create(jobId, "Report Started", false));
            // Generation is asynchronous: this method returns before the report exists, and the
            // runnable sends the outcome instead of this method returning it.
            NVBridgeManager.getThreadPool().submit(new NVReportExecuteRunnable(new ListenerInfo(context), jobId, oid, input));
            
        } catch (Exception e) {
            // Only failures before submission, such as job creation, are caught here. Errors
            // during generation never reach this method.
            params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
        }
        return params;
    }

    @Override
    public ReturnParams getReportHistorySummary(String oid) {
        return getReportHistory(oid, Arrays.asList(IReportDefs.RPT_HISTORY_SUMMARY_ATTRIBUTES));
    }

    @Override
    public ReturnParams getReportHistory(String oid, List<String> attributes) {

        try {

            // The attributes are copied into a new list before the report-id attribute is added.
            // The summary caller passes a fixed-size Arrays.asList view, and add on that view
            // would throw.
            List<String> histAttrs = Lists.newArrayList();
            histAttrs.addAll(attributes);
            histAttrs.add("com.obviro.reports.impl.model.HistoryEntity_reportId");

            Long id = RPTInventoryUtil.getIdFromString(oid);

            // history records are filtered on the report id, sorted by run date
            Filter filter = DSIFilterUtil.filterGetAll("RPReportRun", "com.obviro.reports.impl.model.HistoryEntity_reportId",
                    FilterOperator.EQUAL, id, "com.obviro.reports.impl.model.HistoryEntity_rundate", true);

            return DSIDataSource.executeAction(50, histAttrs, filter);

        } catch (Exception e) {
            ReturnParams params = new ReturnParams();
            params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
            return params;
        }
    }

    @Override
    public String getReportURL(String oid) {
        // Returns just the token. With null input this is the bare PDF file name, or null when
        // generation failed or gave no name.
        return getReportURLWithInput(oid, null).getToken();
    }

    public ReturnParams getReportURLWithInput(String oid, ReportActivityInfo input) {

        ReturnParams params = new ReturnParams();

        // With input the run is asynchronous, as in executeReportWithInput except for the message
        // text, and the token is the job id instead of a file name.
        if (input != null) {
            try {
                String jobId = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task",
                        RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, "Executing Report"), null);
                params.setToken(jobId);
                NVMessaging.sendJobStarted(context, "Report History Started",
                        JobPayload.create(jobId, "Report History Started", false));
                NVBridgeManager.getThreadPool().submit(new NVReportExecuteRunnable(new ListenerInfo(context), jobId, oid, input));
            } catch (Exception e) {
                params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
            }
            return params;
        }

        // Without input, the historical report is generated as a PDF on the calling thread, with
        // overwrite, notify and save-to-database all off.
        try {
            String fileName = "";
            
            // This root job puts the oid in its message and passes a notification rule class name
            // as the third argument; the asynchronous paths pass null there.
            String jobID = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task",
                    RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, oid),
                    "com.obviro.nvs.inventory.task.TaskCompleteNotificationRule");

            RptActivityEvent _paramSet = new RptActivityEvent();
            _paramSet.setTargetOID(oid);
            _paramSet.setJobID(jobID);
            _paramSet.setActivityType(0);
            _paramSet.setReportType(0);
            _paramSet.setOverwrite(false);
            _paramSet.setNotify(false);
            _paramSet.setSaveToDB(false);
            
            RPTInventoryUtil rptUtil = new RPTInventoryUtil();
            fileName = rptUtil.createHistoricalReport(_paramSet, ReportOutputType.PDF);

            // A null file name leaves the token unset and sends no message. Example:
            // '/data/rpt/Q1.pdf' with '/' as separator becomes 'Q1.pdf'.
            if (fileName != null) {
                int _pathSeperator = fileName.lastIndexOf(File.separator);

                if (_pathSeperator > -1) {
                    fileName = fileName.substring(_pathSeperator + 1);
                }

                params.setToken(fileName);
                NVMessaging.sendReportPDF(context, jobID, "Report is now ready for viewing.", fileName);
            }

        } catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
        }
        return params;
    }

    /**
     * Finds a history record by the id parsed from oid, then its report. It builds the file name
     * the exporter would use for that report name, run date and PDF output. It returns the bare
     * name only if that file exists on disk; a missing report, an absent file or any exception
     * gives null.
     */
    public String getHistoricalReport(String oid) {

        String fileName = null;

        try {
            HistoryDTO reportHistoryProxy = rs.findHistoryById(RPTInventoryUtil.getIdFromString(oid));
            Long reportId = reportHistoryProxy.getReportId();

            ReportDTO reportProxy = rs.findReportById(reportId);
            if (reportProxy == null) {
                return null;
            }

            RPTExporterUtil _exportUtil = new RPTExporterUtil();
            fileName = _exportUtil.createFileName(reportProxy.getName(), reportHistoryProxy.getRundate(), ReportOutputType.PDF);

            if (!fileExists(fileName)) {
                fileName = null;
            } else {
                // lastIndexOf gives -1 when there is no separator, so the +1 keeps the whole name
                // in that case.
                fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1);
            }

        } catch (Exception e) {}
        return fileName;
    }

    private boolean fileExists(String pFilename) {
        File file = new File(pFilename);
        return file.exists();
    }

    @Override
    public ReportParams<ReportDTO, TemplateDTO> getReportDTOForEdit(String oid) {

        Long reportId = null;
        
        // An oid containing RPReportRun names a history entry, so the report id is taken from that
        // run; any other oid, null included, is parsed directly as a report id. This lookup sits
        // outside the try below, so its exceptions reach the caller.
        if(oid != null && oid.contains("RPReportRun")) {
            HistoryDTO reportHistory = rs.findHistoryById(RPTInventoryUtil.getIdFromString(oid));
            reportId = reportHistory.getReportId();
        }else {
            reportId = DSIEntityIdUtil.getLongIdFromOid(oid);
        }
        
        ReportParams<ReportDTO, TemplateDTO> results = new ReportParams<ReportDTO, TemplateDTO>();
        try {
            ReportDTO model = rs.findReportById(reportId);
            results.setModel(model);
            TemplateDTO info = null;
            // A template is fetched only for a non-null id of zero or more; a null or negative id
            // leaves info null.
            if (model != null && model.getTemplateId() != null && model.getTemplateId() > -1) {
                info = rs.findTemplateById(model.getTemplateId());
                results.setInfo(info);
            }
            // A missing report, or a STANDARD report without a template, is a retrieval failure.
            // The model, even if null, is still set on the result.
            if (model == null || (model.getType() == ReportType.STANDARD && info == null))
                results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve report information."));
        } catch (Throwable t) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
            t.printStackTrace();
        }
        return results;
    }

    @Override
    public ReportParams<ReportDTO, TemplateDTO> saveReportDTO(ReportDTO report) {
        ReportParams<ReportDTO, TemplateDTO> result = new ReportParams<ReportDTO, TemplateDTO>();
        try {
            // A successful save returns a result with neither model nor response; only a failed
            // save sets the response.
            rs.saveReport(report);
        } catch (Throwable t) {
            result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Exception: " + t.getMessage()));
            t.printStackTrace();
        }
        return result;
    }

    @Override
    public ReportParams<TemplateDTO, ReportDTO> getReportTemplateDTOForEdit(String oid) {
        ReportParams<TemplateDTO, ReportDTO> results = new ReportParams<TemplateDTO, ReportDTO>();
        try {
            TemplateDTO model = rs.findTemplateById(DSIEntityIdUtil.getLongIdFromOid(oid));
            results.setModel(model);
            if (model == null)
                results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve report information."));
        } catch (Throwable t) {
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
            t.printStackTrace();
        }
        return results;
    }

    @Override
    public ReportParams<TemplateDTO, ReportDTO> saveReportTemplateDTO(TemplateDTO template) {
        ReportParams<TemplateDTO, ReportDTO> result = new ReportParams<TemplateDTO, ReportDTO>();
        try {
            if (template != null) {
                // The model is set only for a new template, one whose id was null before saving,
                // and it carries the generated id. Updating an existing template or passing null
                // returns an empty result.
                Long newId = rs.saveTemplate(template);
                if (template.getId() == null) {
                    template.setId(newId);
                    result.setModel(template);
                }
            }
        } catch (Throwable t) {
            result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Exception: " + t.getMessage()));
            t.printStackTrace();
        }
        return result;
    }

    @Override
    public ValidationParams isReportNameInUse(String name, Long id, String entityType) {
        ValidationParams params = new ValidationParams();
        try {

            // name must not be null: a null name throws here, and the catch reports it as ERROR
            // with the exception's message.
            if (name.isEmpty()) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Report name is empty. Please specify a name.");
                return params;
            }

            // Only whether entityType is null is checked; its value plays no part in the count
            // query.
            if (entityType != null) {
                boolean isNew = (id == null);
                long count = 0;
                if (isNew) {
                    count = rs.findReportNameMatchCount(name, null);
                } else {
                    count = rs.findReportNameMatchCount(name, id);
                }

                // Any match count above zero rejects the name.
                if (count > 0) {
                    params.setResult(ValidationResultType.ERROR);
                    params.setMessage("Name already exists. Please specify a unique name.");
                    return params;
                }
            } else {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Unknown type unable to validate");
                return params;
            }

            params.setResult(ValidationResultType.SUCCESS);

        } catch (Exception e) {
            params.setResult(ValidationResultType.ERROR);
            params.setMessage(e.getMessage());
        }
        return params;
    }

    @Override
    public ValidationParams isTemplateNameInUse(String name, Long id) {
        ValidationParams params = new ValidationParams();
        try {

            if (name.isEmpty()) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Template name is empty. Please specify a name.");
                return params;
            }

            // Same rules as the report check: a null name ends in the catch, and any positive
            // count rejects the name.
            boolean isNew = (id == null);
            long count = 0;

            if (isNew) {
                count = rs.findTemplateNameMatchCount(name, null);
            } else {
                count = rs.findTemplateNameMatchCount(name, id);
            }

            if (count > 0) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Name already exists. Please specify a unique name.");
                return params;
            }

            params.setResult(ValidationResultType.SUCCESS);

        } catch (Exception e) {
            params.setResult(ValidationResultType.ERROR);
            params.setMessage(e.getMessage());
        }
        return params;
    }

    @Override
    public ValidationParams isTemplateIdInUse(String oid) {
        ValidationParams params = new ValidationParams();
        try {
            Long id = DSIEntityIdUtil.getLongIdFromOid(oid);
            // A null id from the oid parse is treated as no template having been chosen.
            if (id == null) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Template selection is empty. Please specify a template.");
                return params;
            }

            int count = rs.findTemplateDependencyCount(id);

            // A template still in use sets a SAVE_FAILED response with the message Dependency and
            // leaves the result unset, so callers must check the response as well as the result.
            if (count > 0) {
                params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Dependency"));
            } else {
                params.setResult(ValidationResultType.SUCCESS);
            }

        } catch (Exception e) {
            params.setResult(ValidationResultType.ERROR);
            params.setMessage(e.getMessage());
        }
        return params;
    }

    @Override
    public SimpleModelParams<String> getReportableEntityTypes(boolean trendOnly) {

        SimpleModelParams<String> results = new SimpleModelParams<String>();
        List<String> model = Lists.newArrayList();

        try {

            IDSDefinitionMgr57 defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
            IInventoryUtil57 _invUtil = InvDataUtilFactory57.createInventoryUtil();
            Collection<InvEntityTypeNPC> entityTYpes = defMgr.getAllInvEntityTypes();

            for (InvEntityTypeNPC et : entityTYpes) {

                boolean trendableEntity = _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.TRENDABLE);
                boolean notSecondary = _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_SECONDARY_ENTITY);
                boolean supportsInvData = _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.SUPPORTS_CREATE_INV_DATA);
                boolean notPrivate = _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_PRIVATE_ENTITY);

                // A type is reportable when any one of the three properties is set. For example, a
                // private, secondary type that supports creating inventory data still qualifies.
                boolean reportable = (notSecondary || notPrivate || supportsInvData) ? true : false;

                // trendOnly also requires TRENDABLE. The list holds getInvEntityType values in the
                // order the definition manager returns the types.
                if (trendOnly) {
                    if (trendableEntity && reportable) {
                        model.add(et.getInvEntityType());
                        LOG.trace("### Trendable  : "
                                + et.getName()
                                + ": "
                                + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_SECONDARY_ENTITY)
                                + ", "
                                + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_PRIVATE_ENTITY)
                                + ", "
                                + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.SUPPORTS_CREATE_INV_DATA));
                    }
                } else if (!trendOnly && reportable) {
                    model.add(et.getInvEntityType());
                    LOG.trace("### Reportable : "
                            + et.getName()
                            + ": "
                            + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_SECONDARY_ENTITY)
                            + ", "
                            + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.NOT_PRIVATE_ENTITY)
                            + ", "
                            + _invUtil.isEntityTypePropertySet(et, EntityTypeProperty.SUPPORTS_CREATE_INV_DATA));
                }
            }
            results.setModel(model);
        } catch (Exception e) {
            // Any failure, including the factory lookups, leaves the model unset and returns a
            // generic GET_FAILED message.
            results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to find report-able types."));
        }
        return results;
    }

    @Override
    public SimpleMapModelParams<String, TreeMap<String, String>> getReportEntityTypes(boolean trendOnly) {

        SimpleMapModelParams<String, TreeMap<String, String>> params = new SimpleMapModelParams<String, TreeMap<String, String>>();

        try {
            // The property list is passed to DSIEntityUtil.getEntityTypeMenuMap as built;
            // TRENDABLE is added only for trendOnly, and that method decides how the properties
            // combine.
            List<EntityTypeProperty> properties = Lists.newArrayList();
            properties.add(EntityTypeProperty.SUPPORTS_CREATE_INV_DATA);
            properties.add(EntityTypeProperty.NOT_PRIVATE_ENTITY);
            properties.add(EntityTypeProperty.NOT_SECONDARY_ENTITY);
            if (trendOnly) {
                properties.add(EntityTypeProperty.TRENDABLE);
            }

            params.setModel(DSIEntityUtil.getEntityTypeMenuMap(properties));

        } catch (Exception e) {
            // Unlike getReportableEntityTypes, the exception's own message is returned here.
            params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage()));
        }

        return params;
    }

}
