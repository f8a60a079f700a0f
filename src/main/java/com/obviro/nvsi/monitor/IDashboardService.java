/*
 * Declares the operations on dashboard views and dashboard templates: reading a view by entity ID
 * or by name, copying it or fetching it for editing, saving views, and creating, saving and
 * deleting templates, along with lookups of attribute definitions and series names. Results come
 * back as the view and template types themselves, as SimpleModelParams wrapping lists of models or
 * strings, or as BaseOutParams and ReturnParams for operations that only report an outcome.
 */
package com.obviro.nvsi.monitor;

import com.obviro.core.config.annotations.Service;
import com.obviro.broadscope.pmi.dashboard.APMDashboardView;
import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;
import com.obviro.nvsi.monitor.model.MonitorAttributeDef;
import com.obviro.nvsi.performance.APMDashboardAttribute;
import com.obviro.nvsi.performance.APMDashboardTemplate;
import com.obviro.nvsi.performance.APMRTDashboardView;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import java.util.List;

@Service("com.obviro.nvs.monitor.DashboardServiceImpl")
public interface IDashboardService {

    SimpleModelParams<MonitorAttributeDef> getAttributeDefs(String monitorID);

    ReturnParams convertDashboardView(String entityID);

    BaseOutParams createTopTalkersDashboardView(String viewOID, String viewName, List<APMDashboardAttribute> attributeIDs);

    BaseOutParams deleteTemplate(String templateOID);

    SimpleModelParams<MonitorAttributeDef> getChildAttributeDefs(String parentOID);

    List<ClassIdentifierDTO> getClassIdentifiers(List<String> oids);

    /**
     * Two overloads choose a template either by an id plus an int template type or by a single
     * sysObjectID; getDashboardFromTemplateList takes several sysObjectIDs and
     * getDashboardFromTemplateByName a template name, and all four return one APMDashboardView.
     */
    APMDashboardView getDashboardFromTemplate(String id, int templateType);

    APMDashboardView getDashboardFromTemplate(String sysObjectID);

    APMDashboardView getDashboardFromTemplateList(List<String> sysObjectIDs);

    APMDashboardView getDashboardFromTemplateByName(String templateName);

    SimpleModelParams<APMDashboardTemplate> getDashboardTemplates();

    SimpleModelParams<String> getSeriesNames(String monitorOID, String attrName);

    SimpleModelParams<String> getSeriesNamesForTarget(String monitorOID, String attrName, String targetOID);

    APMDashboardView getDashboardView(String entityID);

    APMDashboardView getDashboardViewByName(String viewName);

    /**
     * This overload adds a monitor OID to the name lookup.
     */
    APMDashboardView getDashboardViewByName(String viewName, String monitorOID);

    APMDashboardView getDashboardViewForEdit(String entityID);

    APMDashboardView getDashboardViewCopy(String entityID);

    APMDashboardView getDefaultDashboardView(String entityID);

    APMRTDashboardView getSpecialDashboardComponents(List<String> oids);

    /**
     * The one-argument overload leaves out the checkDuplicates flag that this form takes
     * explicitly.
     */
    APMRTDashboardView getSpecialDashboardComponents(List<String> oids, boolean checkDuplicates);

    boolean isCustomView(String viewID);

    boolean isTOSEnabled();

    SimpleModelParams<APMDashboardTemplate> newTemplate();

    SimpleModelParams<APMDashboardTemplate> saveTemplate(APMDashboardTemplate template);

    BaseOutParams saveCustomDashboardView(APMDashboardView view);

    BaseOutParams saveDashboardView(APMDashboardView view);

    boolean templateExists(String templateName);
}
