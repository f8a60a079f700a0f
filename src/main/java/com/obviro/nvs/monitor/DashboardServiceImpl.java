/*
 * Reads, converts, creates and saves performance dashboard views, their components and dashboard
 * templates for remote callers. Views are read through the BOM client and turned into
 * APMDashboardView objects. Their components are found through the association helper and
 * converted one by one by the nested DashboardViewFunction, which returns null for components that
 * must be dropped. Custom views and components are written through the inventory object manager
 * `invObjMgr`, while plain views are committed through the BOM client and templates go through a
 * lazily fetched ITemplateService. The performance API, security API and template service are
 * cached per instance, and the monitor name-to-OID cache is static and shared by every instance.
 */
package com.obviro.nvs.monitor;

import RedCell.Config.ClassIdentifier;

import com.obviro.broadscope.dashboard.DashboardUtil;
import com.obviro.broadscope.dashboard.DashboardView;
import com.obviro.broadscope.dashboard.DashboardViewComponent;
import com.obviro.broadscope.dashboard.DashboardViewComponentObject;
import com.obviro.broadscope.dashboard.DashboardViewObject;
import com.obviro.broadscope.monitor.Monitor;
import com.obviro.broadscope.monitor.MonitorEquipState;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingHelper;
import com.obviro.broadscope.performance.APMMonitorInfo;
import com.obviro.broadscope.performance.PMUtil;
import com.obviro.broadscope.pmi.dashboard.APMDashboardView;
import com.obviro.broadscope.pmi.dashboard.APMDashboardViewComponent;
import com.obviro.broadscope.pmi.dashboard.APMThresholdInfo;
import com.obviro.broadscope.pmi.dashboard.IDashboardDefs;
import com.obviro.broadscope.pmi.monitor.ThresholdInterval;
import com.obviro.broadscope.pmi.performance.APMMetricDefinition;
import com.obviro.broadscope.pmi.performance.IPerformanceAPI;
import com.obviro.broadscope.pmi.performance.PerformanceAPIFactory;
import com.obviro.broadscope.pmi.polling.IPollingResultsDAO;
import com.obviro.broadscope.polling.PollingResultsDAOImpl;
import com.obviro.broadscope.templates.ITemplateService;
import com.obviro.broadscope.templates.model.TemplateView;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.performance.APMMetricDefFunction;
import com.obviro.nvs.performance.PerformanceImpl;
import com.obviro.nvs.performance.PerformanceUtils;
import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;
import com.obviro.nvsi.monitor.IDashboardService;
import com.obviro.nvsi.monitor.model.MonitorAttributeDef;
import com.obviro.nvsi.performance.APMDashboardAttribute;
import com.obviro.nvsi.performance.APMDashboardTemplate;
import com.obviro.nvsi.performance.APMMetricInfo;
import com.obviro.nvsi.performance.APMRTDashboardView;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds injected collaborators plus lazily created helpers, so one instance keeps its cached
 * performance API, template service and security API across calls.
 */
public class DashboardServiceImpl implements IDashboardService {
  /**
   * Package-visible and static so the nested DashboardViewFunction and the static
   * convertCompositeSubjectOIDs can log through it too.
   */
  static Logger LOG = OWLog4JUtil.getLogger(DashboardServiceImpl.class);

  /**
   * Static cache from monitor name to monitor OID, filled by updateNameToOidMap and read by
   * createTopTalkersDashboardView. In this class entries are only ever added, so a name keeps the
   * OID it was first resolved to for as long as the class is loaded.
   */
  private static Map<String, String> nameToOidMap = Maps.newHashMap();

  /**
   * Separator inside composite subject OIDs and attribute IDs; the char form is used with indexOf
   * and lastIndexOf.
   */
  private static final char DELIM = '~';
  /**
   * String form of the same separator, needed where String.contains is used.
   */
  private static final String DELIMS = "~";

  /**
   * Set by getAPI only after PerformanceAPIFactory returns without throwing, so a failed first
   * attempt is retried on the next call.
   */
  private boolean isInitialized = false;

  /**
   * Created on the first getCurrentUser call and reused after that.
   */
  private OWSecurityAPI securityAPI = null;

  @Inject
  private IAssociationHelper57 assocHelper;

  @Inject
  RemoteContext context;

  @Inject
  IDSObjectMgr57 dsObjectMgr;

  @Inject
  private IOWBOMClient bom;

  /**
   * Fetched from the binder Factory on first use in getTemplateService rather than injected.
   */
  private ITemplateService templateService;

  /**
   * Inventory object manager created when the instance is built; it creates, loads, saves and
   * deletes the view and component objects, while the injected `dsObjectMgr` is used only by
   * deleteView.
   */
  private IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();
  /**
   * Cached performance API filled by getAPI; getChildAttributeDefs does not use it and fetches its
   * own instance from the factory.
   */
  private IPerformanceAPI api;

  @Override
  public ReturnParams convertDashboardView(final String entityID) {
    // Only the token (or a submission error) goes back to the caller; the conversion itself runs
    // later on the bridge thread pool.
    ReturnParams results = new ReturnParams();
    // The token ties the caller to the asynchronous outcome, because errors found inside work()
    // are reported through the runner's setError and never appear in `results`.
    String token = NVBridgeManager.getUniqueTokenId(context);
    NVActionRunnable runner = new NVActionRunnable(context, token) {

      @Override
      public void work() {
        try {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Entering convertDashboardView entityID = " + entityID);
          }
          // When the BOM returns null the method ends without reporting an error; a missing object
          // is reported only if the lookup throws OWBOMNotFoundException.
          DashboardView dbView = (DashboardView) BOMUtil.result(bom, entityID);
          boolean isTopTalkers = false;

          if (dbView != null) {
            APMDashboardView view = PerformanceUtils.convert(dbView);
            IDashboardDefs.ComponentType componentType = IDashboardDefs.ComponentType.LINE;
            // Top-talkers views get at-risk-children components, an at-risk order of 1 and titles,
            // and their metric definitions come from the children of the first entity instead of
            // from the equipment.
            if (view.getViewType() == IDashboardDefs.DashboardViewType.TOP_TALKERS) {
              componentType = IDashboardDefs.ComponentType.AT_RISK_CHILDREN;
              isTopTalkers = true;
              view.setViewType(IDashboardDefs.DashboardViewType.FIT_TO_SCREEN);
            }
            // Clearing the default entity keeps the converted copy from being treated as an
            // entity's default view.
            view.setDefaultEntity("");
            // Whichever branch ran above, every converted view is stored with the SCROLL view
            // type.
            view.setViewType(IDashboardDefs.DashboardViewType.SCROLL);
            Map<String, APMMetricInfo> metricDefs = getEquipmentMetricDefinitionMap(
                view.getEntityIDs(), isTopTalkers);
            view.setLayoutType(5);
            // Copied into a new list so adding metric keys does not alter the view's own attribute
            // list.
            List<String> attributes = Lists.newArrayList(view.getAttributeIDs());
            // With no explicit attributes, one component is made per metric definition key, in the
            // map's iteration order.
            if (CollectionUtils.isEmpty(attributes) && metricDefs != null && metricDefs.size() > 0) {
              attributes.addAll(metricDefs.keySet());
            }
            if (CollectionUtils.isNotEmpty(attributes)) {
              // Components are laid out in a single row, one per column: three attributes give
              // columns 1, 2 and 3 on row 1.
              int column = 1;
              List<APMDashboardViewComponent> comps = Lists.newArrayList();
              for (String attribute : attributes) {
                APMDashboardViewComponent comp = new APMDashboardViewComponent();
                if (isTopTalkers) {
                  comp.setAtRiskOrder(1);
                }
                comp.setComponentType(componentType);
                comp.setEntityIDs(view.getEntityIDs());
                // The full attribute ID is split into the bare attribute name kept on the
                // component and the monitor OID stored beside it.
                comp.setAttributeIDs(Lists.newArrayList(PMUtil.extractAttributeName(attribute)));
                comp.setRow(1);
                comp.setColumn(column++);
                comp.setMonitorOID(PMUtil.extractMonitorOID(attribute));
                // The title is the metric's display name, or "" when there is no definition map,
                // no entry or no display name.
                String title = getAttrTitle(attribute, metricDefs);
                comp.setTitle(title);
                comp.setShowTitle(isTopTalkers && StringUtils.isNotEmpty(title));
                comps.add(comp);
              }
              view.setViewComponents(comps);
              // The rebuilt view goes through saveCustomDashboardView, which updates the stored
              // view when the view carries an OID and creates a new one otherwise.
              BaseOutParams params = saveCustomDashboardView(view);
              if (params.hasError()) {
                setError(params.getResponse());
              }
            } else {
              String msg = "No available attributes found for dashboard View : " + view.getViewName();
              setError(NVSError.create(NVSErrorType.ERROR, msg));
            }
          }
        } catch (OWBOMNotFoundException e) {
          LOG.error("No dashboard view found for entity id: " + entityID);
          setError(NVSError.create(NVSErrorType.ERROR, "No dashboard view found for entity id: "
              + entityID));
        } catch (Exception e) {
          LOG.error("Error converting dashboard view for entity id " + entityID, e);
          // The error carries the exception's cause, which is null for exceptions thrown without
          // one.
          setError(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
        }
      }
    };
    try {
      // A rejected submission leaves the token unset and records a task error instead.
      NVBridgeManager.getThreadPool().submit(runner);
      results.setToken(token);
    } catch (Exception e) {
      results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
    }
    return results;
  }

  @Override
  public BaseOutParams createTopTalkersDashboardView(String viewOID, String viewName,
      List<APMDashboardAttribute> attributeIDs) {

    BaseOutParams resultparams = new BaseOutParams();
    try {
      // A view that already exists with components whose monitors all resolve is kept as it is,
      // and an empty result is returned; validateView deletes an incomplete view first, so it is
      // rebuilt below under the same OID.
      if (validateView(viewOID)) {
        return resultparams;
      }
      // The new view takes the caller's OID; its creator is fixed to "System" and it gets fixed
      // timespan settings rather than the current user's.
      DashboardViewObject view = (DashboardViewObject) invObjMgr.createInvObject("PMDashboardView");

      view.setOID(viewOID);
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_Name", viewName);
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_CreatedDate", new Date());
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_CreatedBy", "System");
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimespanType", new Integer(1));
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimespanUnits", new Integer(2));
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimeBack", new Integer(30));
      // Resolves any monitor names not yet cached before the loop looks them up.
      updateNameToOidMap(attributeIDs);
      Map<String, Map<String, String>> attrNameMap = Maps.newHashMap();
      int row = 1;
      int col = 1;
      int numcomps = 0;

      for (APMDashboardAttribute attr : attributeIDs) {
        DashboardViewComponentObject comp = (DashboardViewComponentObject) invObjMgr
            .createInvObject("PMDashboardViewComponent");
        // Attributes whose monitor name has no known OID are skipped entirely and take no grid
        // cell, even though a component object was already created for them above.
        String monitorOID = nameToOidMap.get(attr.getMonitorName());
        if (monitorOID == null) {
          continue;
        }
        Map<String, String> attrMap;
        // Attribute maps are cached per monitor OID for this call, so each monitor object is read
        // and mapped only once however many of its attributes appear.
        if (attrNameMap.containsKey(monitorOID)) {
          attrMap = attrNameMap.get(monitorOID);
        } else {
          MonitorObject monitor = (MonitorObject) invObjMgr.getInvObject("PMMonitor", monitorOID);
          attrMap = PMUtil.getAttributeMap(monitor);
          attrNameMap.put(monitorOID, attrMap);
        }
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MonitorOID", monitorOID);
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ComponentType", new Integer(4));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowTitle", new Boolean(false));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowYLabel", new Boolean(false));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowSeries", new Boolean(true));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowOverall", new Boolean(false));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Row", new Integer(row));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_RowSpan", new Integer(1));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Column", new Integer(col));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ColSpan", new Integer(1));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_DataSourceType", new Integer(0));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimespanType", new Integer(1));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimespanUnits", new Integer(2));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimeBack", new Integer(30));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ThresholdDisplayType", new Integer(2));

        OWSet<String> attrNames = new OWSet<String>(String.class);
        // Each component shows exactly one attribute, reduced to its bare name, and its title is
        // that name's entry in the monitor's attribute map (null when the map lacks it).
        String attrName = PMUtil.extractAttributeName(attr.getAttributeID());
        attrNames.add(attrName);
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_AttributeNames", attrNames);
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Title", attrMap.get(attrName));

        IOWBCDTValidationError validationError = invObjMgr.saveInvObject(comp);
        // A component counts as saved when there is no validation error or the error is below
        // error severity; only saved components are linked to the view.
        boolean success = validationError == null || !validationError.isErrorSeverity();
        if (success) {
          view.addViewComponent(comp.getOID());
        } else {
          if (validationError != null) {
            LOG.error("Error saving view component: " + validationError.getMessageText());
          }
        }
        // The counter and grid position advance even when the component failed to save, so a
        // failed save still leaves its cell in the layout.
        numcomps++;
        col++;
        // Three-column grid: after column 3 the next component starts column 1 of the next row.
        if (col > 3) {
          col = 1;
          row++;
        }
      }
      // After the loop `row` points to the row the next component would use; when the count is a
      // multiple of three that row is empty, so it is dropped. Example: 3 components end at row 2,
      // column 1 and give 1 row; 4 components end at row 2, column 2 and give 2 rows.
      if (numcomps % 3 == 0) {
        row--;
      }
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_NumCols", new Integer(3));
      view.storeProperty("com.obviro.broadscope.dashboard.DashboardView_NumRows", new Integer(row));
      // The view is saved only if at least one attribute passed the monitor lookup; otherwise
      // nothing about the view is persisted and only a log line records it.
      if (numcomps > 0) {
        IOWBCDTValidationError validationError = invObjMgr.saveInvObject(view);
        boolean success = validationError == null || !validationError.isErrorSeverity();
        if (!success) {
          String msg = validationError != null ? validationError.getMessageText() : "Validation error is null";
          LOG.error("Error saving top talkers view: " + msg);
          resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, msg));
        }
      } else {
        LOG.error("Dashboard view " + viewName + " could not be created");
      }
    } catch (Exception e) {
      resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
    }

    return resultparams;

  }

  @Override
  public BaseOutParams deleteTemplate(String templateOID) {
    BaseOutParams params = new BaseOutParams();
    try {
      // Any failure, including an unknown OID if the service throws for it, becomes an error
      // response carrying the exception message.
      getTemplateService().deleteByOid(templateOID);
    } catch (Exception e) {
      params.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Error deleting template: " + e.getMessage()));

    }
    return params;
  }

  @Override
  public SimpleModelParams<MonitorAttributeDef> getChildAttributeDefs(String parentOID) {
    SimpleModelParams<MonitorAttributeDef> params = new SimpleModelParams<MonitorAttributeDef>();
    // Uses a fresh factory instance instead of the cached one from getAPI.
    IPerformanceAPI api = PerformanceAPIFactory.getPerformanceAPI();
    List<APMMetricDefinition> childDefs = api.getChildMetricDefinitions(parentOID);
    List<MonitorAttributeDef> returnDefs = Lists.newArrayList();
    if (childDefs != null) {
      for (APMMetricDefinition def : childDefs) {
        String attribID = def.getAttributeID();
        String attrName = PMUtil.extractAttributeName(attribID);
        // Drops the attribute named "severity", any attribute whose name contains ".Range." and
        // definitions with metric type 0; the name is compared after extractAttributeName strips
        // the full ID.
        if (!attrName.equals("severity") && !attrName.contains(".Range.") && def.getMetricType() != 0) {
          returnDefs.add(toAttrDef(def));
        }
      }
      // When the API returns null no model is set, which differs from an empty model list.
      params.setModel(returnDefs);
    }
    return params;
  }

  @Override
  public List<ClassIdentifierDTO> getClassIdentifiers(List<String> oids) {
    // An empty list is returned for null or empty input, for no matches and for any BOM failure;
    // not-found is silent and the other two are logged only at debug level.
    if (CollectionUtils.isNotEmpty(oids)) {
      try {
        List<ClassIdentifier> classIdentifiers = BOMUtil.resultsForOIDs(bom, oids);
        if (CollectionUtils.isNotEmpty(classIdentifiers)) {
          List<ClassIdentifierDTO> results = Lists.newArrayList();
          for (ClassIdentifier ci : classIdentifiers) {
            // Each DTO carries the identifier's object OID, its model and its class identifier
            // value.
            results.add(new ClassIdentifierDTO(ci.getHandle().getOID(), ci.getModel(), ci.getClassIdentifier()));
          }
          return results;
        }
      } catch (OWBOMNotFoundException e) {
      } catch (OWBOMRequestException e) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Error getting class identifiers", e);
        }
      } catch (OWBOMAPIException e) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Error getting class identifiers", e);
        }
      }
    }
    return Lists.newArrayList();
  }

  public SimpleModelParams<MonitorAttributeDef> getAttributeDefs(String monitorID) {
    SimpleModelParams<MonitorAttributeDef> params = new SimpleModelParams<MonitorAttributeDef>();
    try {
      // The second argument is passed straight to PMUtil; any failure is logged and the params are
      // returned without a model.
      List<IPollingAttributeDef> defs = PMUtil.getAttributeDefs(monitorID, true);
      List<MonitorAttributeDef> returnDefs = Lists.newArrayList();
      if (defs != null) {
        for (IPollingAttributeDef def : defs) {
          returnDefs.add(toAttrDef(def));
        }
      }
      params.setModel(returnDefs);
    } catch (Exception e) {
      LOG.error("Error getting attribute defs", e);
    }
    return params;
  }

  @Override
  public APMDashboardView getDashboardFromTemplate(String id, int templateType) {
    // Template type 0 matches by system object ID, 1 by interface type, 2 by port type; any other
    // value yields null.
    switch (templateType) {
    case 0:
      return getDashboardFromTemplate(id);
    case 1:
      return getDashboardFromInterfaceTemplate(id);
    case 2:
      return getDashboardFromPortTemplate(id);
    default:
      return null;
    }
  }

  @Override
  public APMDashboardView getDashboardFromTemplate(String sysObjectID) {
    try {
      String classIdentifier = null;
      // Finds ClassIdentifier objects whose ClassIdentifier field equals the system object ID and
      // uses only the first result's OID.
      List<String> results1 = BOMUtil.query(ClassIdentifier.class).where("ClassIdentifier")
          .eq(sysObjectID).resultOIDs(bom);
      if (results1.size() > 0) {
        classIdentifier = results1.get(0);
      }
      if (classIdentifier == null) {
        return null;
      }
      return getTemplateForClassID(classIdentifier);
    } catch (OWBOMNotFoundException e) {
      return null;
    } catch (Exception e) {
      LOG.error("Exception getting dashboard from template", e);
      return null;
    }
  }

  @Override
  public APMDashboardView getDashboardFromTemplateList(List<String> sysObjectIDs) {
    APMDashboardView foundView = null;
    try {
      // A single ID takes the simpler single-lookup path, which also picks the template through
      // getView.
      if (sysObjectIDs.size() == 1) {
        return getDashboardFromTemplate(sysObjectIDs.get(0));
      }
      // All ClassIdentifier objects matching any of the given system object IDs are fetched in one
      // query.
      List<String> classIDs = BOMUtil.query(ClassIdentifier.class).where("ClassIdentifier")
          .in(sysObjectIDs).resultOIDs(bom);
      if (!CollectionUtils.isNotEmpty(classIDs)) {
        return foundView;
      }
      if (classIDs.size() == 1) {
        return getTemplateForClassID(classIDs.get(0));
      }
      // Candidates are the templates for the first class ID, kept only when their class
      // identifiers contain every found ID. Example: IDs A and B with templates T1 {A,B}, T2 {A},
      // T3 {A,B,C} give a view built from T1 with "T3" appended to its entity IDs.
      List<TemplateView> results = getTemplateService().findTemplatesForClassIdentifier(
          classIDs.get(0));
      if (results.size() != 0) {
        for (TemplateView tempView : results) {
          if (!tempView.getClassIdentifiers().containsAll(classIDs)) {
            continue;
          }
          if (foundView == null) {
            foundView = getDashboardFromTemplateView(tempView);
          } else {
            // Later matching templates are recorded by name in the first view's entity ID list,
            // the same way getView records extra templates.
            foundView.getEntityIDs().add(tempView.getName());
          }
        }
      } else {
        return null;
      }

      // Null when templates existed for the first class ID but none covered all of them.
      return foundView;
    } catch (OWBOMNotFoundException e) {
      // Any failure returns whatever view was built so far, possibly null.
      return foundView;
    } catch (Exception e) {
      LOG.error("Exception getting dashboard from template", e);
      return foundView;
    }
  }

  @Override
  public APMDashboardView getDashboardFromTemplateByName(String templateName) {
    try {
      if (templateName == null) {
        return null;
      }
      // Template names are looked up as given; a null name returns null before calling the
      // service.
      TemplateView template = getTemplateService().findByName(templateName);
      if (template == null) {
        return null;
      }
      return getDashboardFromTemplateView(template);
    } catch (Exception e) {
      LOG.error("Exception getting dashboard from template", e);
      return null;
    }
  }

  @Override
  public SimpleModelParams<APMDashboardTemplate> getDashboardTemplates() {
    SimpleModelParams<APMDashboardTemplate> params = new SimpleModelParams<APMDashboardTemplate>();
    try {
      // Any failure is logged and leaves the model unset rather than partly filled.
      List<TemplateView> results = getTemplateService().findAll();
      List<APMDashboardTemplate> returnDefs = Lists.newArrayList();
      for (TemplateView template : results) {
        returnDefs.add(convertTemplate(template));
      }
      params.setModel(returnDefs);
    } catch (Exception e) {
      LOG.error("Error getting dashboard templates", e);
    }
    return params;
  }

  @Override
  public SimpleModelParams<String> getSeriesNames(String monitorOID, String attrName) {
    SimpleModelParams<String> params = new SimpleModelParams<String>();
    // Series names are stored under the monitor's subscription OID, so the monitor OID is first
    // resolved to its subscription; an unknown monitor gives params with no model.
    APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
    if (monitorInfo != null) {
      String subscriptionOID = monitorInfo.getSubscriptionOID();
      params.setModel(Lists.newArrayList(DashboardUtil.getSeriesNames(subscriptionOID, attrName)));
    }
    return params;
  }

  @Override
  public SimpleModelParams<String> getSeriesNamesForTarget(String monitorOID, String attrName,
      String targetOID) {
    SimpleModelParams<String> params = new SimpleModelParams<String>();
    try {
      APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
      if (monitorInfo != null) {
        String subscriptionOID = monitorInfo.getSubscriptionOID();
        // The polling DAO is a singleton; a null instance leaves the model unset without an error.
        IPollingResultsDAO pollingAPI = PollingResultsDAOImpl.getInstance();
        if (pollingAPI != null) {
          params.setModel(Lists.newArrayList(pollingAPI.getCompositeSeriesNamesForTarget(
              subscriptionOID, attrName, targetOID)));
        }
      }
    } catch (Throwable t) {
      LOG.error("Exception", t);
      // Throwable is caught so even errors reach the caller as a response; a null message is
      // replaced by the exception's class name.
      String msg = t.getMessage();
      if (msg == null) {
        msg = "Exception = " + t.getClass().getName();
      }
      params.setResponse(NVSError.create(NVSErrorType.ERROR, "Error getting series names:  " + msg));
    }
    return params;
  }

  public List<APMMetricInfo> getChildMetricDefinitions(String entityOID) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("getChildMetricDefinitions oid = " + entityOID);
    }
    // Definitions come from the cached API and are converted to APMMetricInfo through
    // APMMetricDefFunction; none found gives an empty list, never null.
    List<APMMetricDefinition> metricDefs = getAPI().getChildMetricDefinitions(entityOID);
    if (CollectionUtils.isEmpty(metricDefs)) {
      LOG.debug("no metric definitions found");
      return Lists.newArrayList();
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("# defs found = " + metricDefs.size());
    }
    return APMMetricDefFunction.get().each(metricDefs);
  }

  @Override
  public APMDashboardView getDashboardView(String entityID) {
    // The runtime form: attribute names are expanded into full IDs and target-state entities are
    // converted to subject OIDs.
    return getDashboardView(entityID, true, true, null);
  }

  @Override
  public APMDashboardView getDashboardViewByName(String viewName) {
    return getDashboardViewByName(viewName, null);
  }

  @Override
  public APMDashboardView getDashboardViewByName(String viewName, String monitorOID) {
    try {
      // When several views share the name, only the first result is used.
      List<DashboardView> results = BOMUtil.query(DashboardView.class).where("Name")
          .eq(viewName).results(bom);
      if (CollectionUtils.isNotEmpty(results)) {
        String entityID = results.get(0).getHandle().getOID();
        // A non-null `monitorOID` overrides the monitor of every component during conversion.
        return getDashboardView(entityID, true, true, monitorOID);
      } else {
        return null;
      }
    } catch (OWBOMNotFoundException e) {
      return null;
    } catch (Exception e) {
      LOG.error("Exception finding dashboard view", e);
      return null;
    }
  }

  @Override
  public APMDashboardView getDashboardViewForEdit(String entityID) {
    // The edit form keeps attribute names and entity OIDs exactly as stored.
    return getDashboardView(entityID, false, false, null);
  }

  @Override
  public APMDashboardView getDashboardViewCopy(String entityID) {
    // Builds on the edit form so the copy holds stored, unconverted values.
    APMDashboardView view = getDashboardView(entityID, false, false, null);
    view.setViewName("Copy of " + view.getViewName());
    // Clearing the view and component OIDs makes saveCustomDashboardView create new objects
    // instead of overwriting the original's.
    view.setOid(null);
    view.setDefaultEntity(null);
    view.setInternalView(false);
    List<APMDashboardViewComponent> components = view.getViewComponents();
    if (components != null) {
      for (APMDashboardViewComponent comp : components) {
        comp.setOid(null);
      }
    }
    return view;
  }

  @Override
  public APMDashboardView getDefaultDashboardView(String entityID) {
    try {
      // Returns the first view whose DefaultEntity equals the entity ID, converted without its
      // components.
      List<DashboardView> results = BOMUtil.query(DashboardView.class).where("DefaultEntity")
          .eq(entityID).results(bom);
      if (results.size() > 0) {
        DashboardView dbView = results.get(0);
        return PerformanceUtils.convert(dbView);
      }
      return null;
    } catch (OWBOMNotFoundException e) {
      return null;
    } catch (Exception e) {
      LOG.error("Error getting default dashboard view", e);
      return null;
    }
  }

  public List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids,
      boolean checkDuplicates) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("getEquipmentMetricDefinitions oids = " + oids);
    }
    // Null or empty input returns an empty list without touching the API.
    if (oids != null && !oids.isEmpty()) {
      List<APMMetricDefinition> defs = null;
      try {
        // The monitor cache is reset first so the definitions reflect the current monitors.
        PMUtil.resetMonitorCache();
        IPerformanceAPI api = getAPI();
        defs = api.getMetricDefinitions(oids, true);
        if (LOG.isDebugEnabled()) {
          for (APMMetricDefinition def : defs) {
            LOG.debug("def = " + def.getAttributeID());
          }
        }
        OWSet<String> entityOIDs = new OWSet<String>(String.class);
        entityOIDs.addAll(oids);
        // The raw definitions are filtered against the requested entity set; `checkDuplicates` is
        // passed through to PerformanceUtils.analyzeAttributes.
        defs = PerformanceUtils.analyzeAttributes(entityOIDs, defs, checkDuplicates);
        if (CollectionUtils.isEmpty(defs)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("after analyzeAttributes no definitions found, returning empty list");
          }
          return Lists.newArrayList();
        }
        if (LOG.isDebugEnabled()) {
          LOG.debug("after analyzeAttributes # defs = " + defs.size());
        }
      } catch (Exception e) {
        // After an exception the method still converts whatever `defs` holds at that moment, which
        // may be the unfiltered list or null.
        LOG.error("Error", e);
      }
      return APMMetricDefFunction.get().each(defs);

    }
    return Lists.newArrayList();
  }

  @Override
  public APMRTDashboardView getSpecialDashboardComponents(List<String> oids) {
    // Defaults to not relabelling metrics that share a display name.
    return getSpecialDashboardComponents(oids, false);
  }

  @Override
  public APMRTDashboardView getSpecialDashboardComponents(List<String> oids, boolean checkDuplicates) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("Entering getSpecialDashboardComponents oids = " + oids);
    }
    // Collects one component per special metric target: the components, a map from attribute ID to
    // the component of each non-composite metric, and a map from attribute ID to metric info for
    // the whole view.
    APMRTDashboardView view = new APMRTDashboardView();
    List<APMDashboardViewComponent> compList = Lists.newArrayList();
    Map<String, APMDashboardViewComponent> compMap = Maps.newHashMap();
    Map<String, APMMetricInfo> metricMap = Maps.newHashMap();
    for (String entityOID : oids) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("entity oid = " + entityOID);
      }
      // Reset per entity so each entity's composite subjects are fetched at most once, on the
      // first definition that needs them.
      List<String> compositeSubjectOIDs = null;
      if (LOG.isDebugEnabled()) {
        LOG.debug("calling getSpecialMetricDefinitions enttityoid = " + entityOID);
      }
      List<APMMetricDefinition> compositeDefs = getAPI().getSpecialMetricDefinitions(entityOID);
      if (LOG.isDebugEnabled()) {
        LOG.debug("composite defs size = " + compositeDefs.size());
      }
      for (APMMetricDefinition compositeDef : compositeDefs) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("def name = " + compositeDef.getAttributeID() + " composite = "
              + compositeDef.isComposite());
        }
        if (compositeDef.isComposite()) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("is composite");
          }
          // The monitor OID is taken out of the attribute ID to read the monitor's presentation
          // type.
          String monitorOID = PMUtil.extractMonitorOID(compositeDef.getAttributeID());
          APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
          int presentationType = monitorInfo.getPresentationType();
          if (LOG.isDebugEnabled()) {
            LOG.debug("pres type = " + presentationType);
          }
          // A null answer from the API becomes an empty list, so a composite metric with no
          // subjects adds no components.
          if (compositeSubjectOIDs == null) {
            compositeSubjectOIDs = getAPI().getCompositeSubjects(entityOID);
            if (compositeSubjectOIDs == null) {
              compositeSubjectOIDs = Lists.newArrayList();
            }
            if (LOG.isDebugEnabled()) {
              LOG.debug("compositeSubjectOiDs size = " + compositeSubjectOIDs.size());
            }
          }
          // Presentation type 2 produces one component per group of related subjects; any other
          // type produces one component per subject.
          if (presentationType == 2) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("composite multiple");
            }
            // group subject oids by the part before the last delimiter
            Map<String, Set<String>> compositeMap = new HashMap<String, Set<String>>();
            for (String compositeSubjectOID : compositeSubjectOIDs) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("subject oid = " + compositeSubjectOID);
              }
              // Each subject OID here must contain the delimiter, or substring(0, -1) throws.
              // Example: "a~x~1", "a~x~2" and "a~y~1" give groups "a~x" (two subjects) and "a~y"
              // (one subject), hence two components.
              int index = compositeSubjectOID.lastIndexOf(DELIM);
              String key = compositeSubjectOID.substring(0, index);
              Set<String> s = compositeMap.get(key);
              if (s == null) {
                s = new HashSet<String>();
                if (LOG.isDebugEnabled()) {
                  LOG.debug("adding map key " + key);
                }
                compositeMap.put(key, s);
              }
              if (LOG.isDebugEnabled()) {
                LOG.debug("adding subjectoid " + compositeSubjectOID + " to key " + key);
              }
              s.add(compositeSubjectOID);
            }
            for (Set<String> compositeSet : compositeMap.values()) {
              Set<String> entityOIDs = new HashSet<String>();
              entityOIDs.addAll(compositeSet);
              // Every component of one composite definition shares the same metric; metricMap is
              // keyed by attribute ID, so later puts overwrite equal entries.
              APMMetricInfo metric = APMMetricDefFunction.get().apply(compositeDef);
              APMDashboardViewComponent component = new APMDashboardViewComponent();
              component.setEntityIDs(new ArrayList<String>(entityOIDs));
              component.setAttributeIDs(Lists.newArrayList(metric.getAttributeID()));
              metricMap.put(metric.getAttributeID(), metric);
              component.setSpecialTargets(true);
              compList.add(component);
            }
            if (compositeSubjectOIDs.isEmpty()) {
            }

          } else {
            // Each subject gets its own single-target component for the same metric.
            for (String compositeSubjectOID : compositeSubjectOIDs) {
              Set<String> entityOIDs = new HashSet<String>();

              entityOIDs.add(compositeSubjectOID);
              APMMetricInfo metric = APMMetricDefFunction.get().apply(compositeDef);
              APMDashboardViewComponent component = new APMDashboardViewComponent();
              component.setEntityIDs(new ArrayList<String>(entityOIDs));
              component.setAttributeIDs(Lists.newArrayList(metric.getAttributeID()));
              metricMap.put(metric.getAttributeID(), metric);
              component.setSpecialTargets(true);
              compList.add(component);
            }
          }
        } else {
          if (compositeSubjectOIDs == null) {
            compositeSubjectOIDs = getAPI().getCompositeSubjects(entityOID);
            if (compositeSubjectOIDs == null) {
              compositeSubjectOIDs = Lists.newArrayList();
            }
            if (LOG.isDebugEnabled()) {
              LOG.debug("compositeSubjectOiDs size = " + compositeSubjectOIDs.size());
            }
          }
          // Non-composite metrics are merged across entities: the first entity that has the
          // attribute creates the component, and later entities add their composite subjects to
          // its target list.
          if (compMap.containsKey(compositeDef.getAttributeID()))
          {
            APMDashboardViewComponent component = compMap.get(compositeDef.getAttributeID());
            if (LOG.isDebugEnabled()) {
              LOG.debug("updating entityids for attribute: " + compositeDef.getAttributeID());
            }
            List<String> entityIDs = component.getEntityIDs();
            // A component created below always has a list, so the null case only guards unexpected
            // input.
            if (entityIDs == null) {

              entityIDs = Lists.newArrayList();
            }

            entityIDs.addAll(compositeSubjectOIDs);

            component.setEntityIDs(entityIDs);
          } else {
            // A set removes duplicate subjects for the new component, so the target order it
            // produces is not the API's order.
            Set<String> entityOIDs = new HashSet<String>();
            entityOIDs.addAll(compositeSubjectOIDs);
            APMMetricInfo metric = APMMetricDefFunction.get().apply(compositeDef);
            APMDashboardViewComponent component = new APMDashboardViewComponent();
            component.setEntityIDs(new ArrayList<String>(entityOIDs));
            component.setAttributeIDs(Lists.newArrayList(metric.getAttributeID()));
            metricMap.put(metric.getAttributeID(), metric);
            component.setSpecialTargets(true);
            compList.add(component);
            if (LOG.isDebugEnabled()) {
              LOG.debug("Adding component to map id = " + compositeDef.getAttributeID());
            }
            compMap.put(compositeDef.getAttributeID(), component);
          }
        }
      }
    }
    // Null rather than an empty view when no entity produced a component.
    if (compList.size() == 0) {
      return null;
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Leaving getSpecialDashboardComponents # of components = " + compList.size() + " # of metrics = " + metricMap.size());
    }
    view.setViewComponents(compList);
    view.setMetricInfo(metricMap);
    if (checkDuplicates) {
      // Groups metrics by display name to find names that appear more than once.
      Map<String, List<APMMetricInfo>> displayNames = Maps.newHashMap();
      for (Map.Entry<String, APMMetricInfo> entry : metricMap.entrySet()) {
        String displayName = entry.getValue().getDisplayName();
        List<APMMetricInfo> metrics = displayNames.get(displayName);
        if (metrics == null) {
          metrics = Lists.newArrayList();
          displayNames.put(displayName, metrics);
        }
        metrics.add(entry.getValue());
      }
      for (Map.Entry<String, List<APMMetricInfo>> entry : displayNames.entrySet()) {
        List<APMMetricInfo> metrics = entry.getValue();
        Map<String, String> monitorNames = Maps.newHashMap();
        for (APMMetricInfo info : metrics) {
          String monitorName = info.getMonitorName();
          // A missing monitor name is looked up from the monitor info, cached per OID within this
          // display-name group, and stored on the metric.
          if (monitorName == null) {
            String monitorOID = PMUtil.extractMonitorOID(info.getAttributeID());
            if (!monitorNames.containsKey(monitorOID)) {
              APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
              monitorNames.put(monitorOID, monitorInfo.getMonitorName());
            }
            monitorName = monitorNames.get(monitorOID);
            info.setMonitorName(monitorName);
          }
          // Only display names shared by several metrics are prefixed. Example: two "Latency"
          // metrics from monitors M1 and M2 become "M1 : Latency" and "M2 : Latency", while a
          // unique name stays unchanged.
          if (monitorName != null && metrics.size() > 1) {
            info.setDisplayName(monitorName + " : " + info.getDisplayName());
          }
        }
      }
    }

    return view;

  }

  @Override
  public boolean isCustomView(String viewID) {
    try {
      // A view counts as custom when it has at least one associated component in the PM domain;
      // lookup failures count as not custom.
      List<SAssociationNPC> assocComps = assocHelper.getSAssociations(viewID, null,
          "PMDashboardViewComponent", "PM");
      if (CollectionUtils.isNotEmpty(assocComps)) {
        return true;
      }
    } catch (Exception e) {
      LOG.error("Exception", e);
    }
    return false;
  }

  @Override
  public boolean isTOSEnabled() {
    return IPSLAPollingHelper.isTOSEnabled();
  }

  @Override
  public SimpleModelParams<APMDashboardTemplate> newTemplate() {
    SimpleModelParams<APMDashboardTemplate> params = new SimpleModelParams<APMDashboardTemplate>();
    // Only a blank template marked as new is returned; nothing is stored until saveTemplate runs.
    APMDashboardTemplate template = new APMDashboardTemplate();
    template.setNewTemplate(true);
    params.setModel(Lists.newArrayList(template));
    return params;
  }

  @Override
  public SimpleModelParams<APMDashboardTemplate> saveTemplate(APMDashboardTemplate template) {
    TemplateView dbTemplate = null;
    SimpleModelParams<APMDashboardTemplate> params = new SimpleModelParams<APMDashboardTemplate>();
    // New templates start empty with the requested type, and existing ones are loaded by OID so
    // updateTemplate can overwrite their fields.
    if (template.isNewTemplate()) {
      dbTemplate = new TemplateView();
      dbTemplate.setViewType(template.getTemplateType());
    } else {
      dbTemplate = getTemplateService().findByOid(template.getOid());
      if (dbTemplate == null) {
        params.setResponse(NVSError.create(NVSErrorType.ERROR,
            "Unable to find template for oid: " + template.getOid()));
        return params;
      }
    }
    updateTemplate(template, dbTemplate);
    try {
      getTemplateService().save(dbTemplate);
      // The model returned is the caller's template object, not one re-read from storage after the
      // save.
      params.setModel(Lists.newArrayList(template));
    } catch (Throwable e) {
      params.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Error saving template: " + e.getMessage()));
    }
    return params;
  }

  @Override
  public BaseOutParams saveCustomDashboardView(APMDashboardView view) {
    BaseOutParams resultparams = new BaseOutParams();
    try {
      DashboardViewObject viewObj = null;
      String viewOID = view.getOid();
      // A view with an OID is loaded and updated; a view without one is created and stamped with
      // the current user as creator.
      if (viewOID != null) {
        viewObj = (DashboardViewObject) invObjMgr.getInvObject("PMDashboardView", viewOID);
      } else {
        viewObj = (DashboardViewObject) invObjMgr.createInvObject("PMDashboardView");
        viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_CreatedBy", getCurrentUser());
      }
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_Name", view.getViewName());
      // The created date is reset on every save, including updates.
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_CreatedDate", new Date());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_NumRows", view.getNumRows());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_NumCols", view.getNumColumns());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_DataSourceType", view.getDataSource());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimespanType", view.getTimespanType());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimespanUnits", view.getTimespanUnits());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_TimeBack", view.getTimeBack());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_StartDate", view.getStartDate());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_EndDate", view.getEndDate());
      viewObj.storeProperty("com.obviro.broadscope.dashboard.DashboardView_LayoutType", view.getLayoutType());

      int numcomps = 0;
      List<String> removeComps = Lists.newArrayList();
      // Starts as the list of every component currently linked to the view; each incoming
      // component that carries an OID is removed from it, and whatever remains is deleted after
      // the loop.
      removeComps.addAll(viewObj.getViewComponents());
      for (APMDashboardViewComponent myComp : view.getViewComponents()) {
        String oid = myComp.getOid();
        DashboardViewComponentObject comp;
        if (oid == null) {
          comp = (DashboardViewComponentObject) invObjMgr.createInvObject("PMDashboardViewComponent");
        } else {
          comp = (DashboardViewComponentObject) invObjMgr.getInvObject("PMDashboardViewComponent", oid);
          removeComps.remove(comp.getOID());
        }
        // A missing component type is stored as ordinal 0.
        int type = 0;
        if (myComp.getComponentType() != null) {
          type = myComp.getComponentType().ordinal();
        }
        OWSet<String> attrNames = new OWSet<String>(String.class);
        // Ordinal-5 components keep only their first attribute ID, and their monitor OID is taken
        // either from that ID or from the component.
        if (type == 5) {
          if (CollectionUtils.isNotEmpty(myComp.getAttributeIDs())) {
            String attrID = myComp.getAttributeIDs().get(0);
            // Without a monitor OID both the monitor OID and the bare attribute name are pulled
            // out of the full attribute ID; a failure there is logged and leaves the attribute set
            // empty.
            if (StringUtils.isEmpty(myComp.getMonitorOID())) {
              try {
                comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MonitorOID",
                    PMUtil.extractMonitorOID(attrID));
                attrNames = new OWSet<String>(String.class, Lists.newArrayList(PMUtil.extractAttributeName(attrID)));
              } catch (Exception e) {
                LOG.error("Exception", e);
              }
            } else {
              String monitorOID = myComp.getMonitorOID();
              // Only the text after "::" is used for the prefix test, while the component's
              // original monitor OID is what gets stored. Example: "ab::cd" gives "cd", and an
              // attribute ID starting with "cd" is reduced to its bare name.
              int index = monitorOID.indexOf("::");
              if (index > -1) {
                monitorOID = monitorOID.substring(index + 2);
              }
              comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MonitorOID",
                  myComp.getMonitorOID());
              if (attrID.startsWith(monitorOID)) {
                attrID = PMUtil.extractAttributeName(attrID);
              }
              attrNames = new OWSet<String>(String.class, Lists.newArrayList(attrID));
            }
          }
        } else {
          // The "SystemMetrics" marker set by DashboardViewFunction in edit mode is stored back as
          // an empty monitor OID.
          if (myComp.getMonitorOID() != null && myComp.getMonitorOID().equals("SystemMetrics")) {
            comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MonitorOID", "");
          } else {
            comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MonitorOID", myComp.getMonitorOID());
          }
          // Other component types store every attribute ID exactly as given.
          attrNames = new OWSet<String>(String.class, myComp.getAttributeIDs());
        }
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ComponentType", type);
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Title", myComp.getTitle());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowTitle", myComp.isShowTitle());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowYLabel", myComp.isShowYLabel());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowSeries", myComp.isShowSeries());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ShowOverall", myComp.isShowOverall());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Row", new Integer(myComp.getRow()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_RowSpan", new Integer(myComp.getRowSpan()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Column", new Integer(myComp.getColumn()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ColSpan", new Integer(myComp.getColSpan()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_AtRiskMaxCount", new Integer(myComp.getAtRiskMaxCount()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_AtRiskOrder", myComp.getAtRiskOrder());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_Percentile", myComp.getPercentile());
        // The aggregate flag is written only when the component object's version number is above
        // 60.
        if (comp.getIDashboardViewCompVersion() > 60) {
          comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_AggregateData", myComp.isAggregateData());
        }

        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TOSValue", myComp.getTosValue());
        // Data source and timespan settings of the component are stored with fixed values,
        // whatever the client sent.
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_DataSourceType", new Integer(0));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimespanType", new Integer(1));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimespanUnits", new Integer(2));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_TimeBack", new Integer(30));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_ThresholdDisplayType", new Integer(2));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MinChartValue", new Double(myComp.getMinChartValue()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_MaxChartValue", new Double(myComp.getMaxChartValue()));
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_AttributeNames", attrNames);
        OWSet<String> entityIDs = new OWSet<String>(String.class, myComp.getEntityIDs());
        comp.storeProperty("com.obviro.broadscope.dashboard.DashboardViewComponent_EntityOIDs", entityIDs);

        IOWBCDTValidationError validationError = invObjMgr.saveInvObject(comp);
        boolean success = validationError == null || !validationError.isErrorSeverity();
        if (success) {
          // Only newly created components are linked; existing ones are already linked, and a new
          // one that failed to save is left unlinked.
          if (oid == null) {
            viewObj.addViewComponent(comp.getOID());
          }
        } else {
          if (validationError != null) {
            LOG.error("Error saving view component: " + validationError.getMessageText());
          }
        }
        numcomps++;
      }
      // Components no longer present in the incoming view are detached from the view and deleted.
      for (String removeOid : removeComps) {
        viewObj.removeViewComponent(removeOid);
        invObjMgr.deleteInvObject("PMDashboardViewComponent", removeOid);
      }
      if (numcomps >= 0) {
        IOWBCDTValidationError validationError = invObjMgr.saveInvObject(viewObj);
        boolean success = validationError == null || !validationError.isErrorSeverity();
        if (!success) {
          String msg = validationError != null ? validationError.getMessageText() : "Validation error is null";
          LOG.error("Error saving custom view: " + msg);
          resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, msg));
        }
      } else {
        LOG.error("Dashboard view " + view.getViewName() + " could not be created");
      }
    } catch (Throwable t) {
      LOG.error("Exception saving dashboard view", t);
      // Throwable is caught so any failure, including one from a single component, becomes one
      // error response carrying the cause.
      resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", t.getCause()));
    }
    return resultparams;
  }

  @Override
  public BaseOutParams saveDashboardView(APMDashboardView view) {
    BaseOutParams resultparams = new BaseOutParams();
    DashboardView dbView = null;
    try {
      // The stored view is found by OID first; a match on default entity, or else on name, then
      // replaces that result, so the last successful lookup wins.
      if (StringUtils.isNotEmpty(view.getOid())) {
        dbView = (DashboardView) BOMUtil.result(bom, new OWOID(view.getOid()));
      }
      if (StringUtils.isNotEmpty(view.getDefaultEntity())) {
        List<DashboardView> results = BOMUtil.query(DashboardView.class).where("DefaultEntity")
            .eq(view.getDefaultEntity()).results(bom);
        if (results.size() > 0) {
          dbView = results.get(0);
        }
      } else if (StringUtils.isNotEmpty(view.getViewName())) {
        List<DashboardView> results = BOMUtil.query(DashboardView.class).where("Name")
            .eq(view.getViewName()).results(bom);
        if (results.size() > 0) {
          dbView = results.get(0);
        }
      }
    } catch (OWBOMNotFoundException e) {
    } catch (Exception e) {
      LOG.error("Error saving dashboard view", e);
    }

    if (dbView == null) {
      dbView = new DashboardView();
      // A new view gets a domain ID, the requested default entity, the current time and the
      // current user before its common fields are set.
      AbstractBaseDomainObject.setDomainId(dbView);
      dbView.setDefaultEntity(view.getDefaultEntity());
      dbView.setCreatedDate(new Date());
      dbView.setCreatedBy(getCurrentUser());
    }
    try {
      dbView.setName(view.getViewName());
      OWSet<String> attrSet = dbView.getAttributeNames();
      // The stored attribute and entity sets are cleared and refilled so they match the incoming
      // view exactly rather than merging.
      attrSet.clear();
      attrSet.addAll(view.getAttributeIDs());
      dbView.setAttributeNames(attrSet);
      OWSet<String> entitySet = dbView.getEntityOIDs();
      entitySet.clear();
      entitySet.addAll(view.getEntityIDs());
      dbView.setEntityOIDs(entitySet);
      // A view over more than one entity cannot stay an entity's default, so its default entity is
      // cleared.
      if (entitySet.size() > 1) {
        dbView.setDefaultEntity("");
      }
      dbView.setShowComposites(view.isShowComposites());
      dbView.setTimespanType(view.getTimespanType());
      dbView.setTimespanUnits(view.getTimespanUnits());
      dbView.setTimeBack(view.getTimeBack());
      dbView.setStartDate(view.getStartDate());
      dbView.setEndDate(view.getEndDate());
      dbView.setViewType(view.getViewType().ordinal());
      bom.commitObject(dbView);
    } catch (Exception e) {
      LOG.error("Error in saveDashboardView", e);
      resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
    }
    return resultparams;
  }

  @Override
  public boolean templateExists(String templateName) {
    return getTemplateService().isNameInUse(templateName);
  }

  /**
   * Converts stored dashboard components into client components; `each` maps a whole list, and a
   * null result marks a component the caller must drop.
   */
  public static class DashboardViewFunction extends
      Function<DashboardViewComponent, APMDashboardViewComponent> {

    private IOWBOMClient bom;
    /**
     * When set, stored attribute names become full attribute IDs built from the monitor and its
     * subscription.
     */
    private boolean convertAttributes;
    /**
     * When set, one is added to the timespan units of relative timespans.
     */
    private boolean convertTimespan;
    /**
     * When set, target-state entity OIDs are replaced by the subject OIDs they point to.
     */
    private boolean convertEntities;
    /**
     * When non-null it replaces the stored monitor OID of every component converted by this
     * instance.
     */
    private String overrideMonitorOID;

    public DashboardViewFunction(IOWBOMClient bom, boolean convertAttributes,
        boolean convertTimespan, boolean convertEntities, String overrideMonitorOID) {
      this.bom = bom;
      this.convertAttributes = convertAttributes;
      this.convertTimespan = convertTimespan;
      this.convertEntities = convertEntities;
      this.overrideMonitorOID = overrideMonitorOID;
    }

    @Override
    public APMDashboardViewComponent apply(DashboardViewComponent dbComp) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Entering Dashboard View Component Apply");
      }
      String monitorOID = overrideMonitorOID != null ? overrideMonitorOID : dbComp.getMonitorOID();

      APMMonitorInfo monitorInfo = null;

      if (monitorOID != null) {
        // A component with no monitor OID and no override skips the lookup and is handled as an
        // unresolved monitor.
        monitorInfo = PMUtil.getMonitorInfo(monitorOID);
      }
      boolean systemMetrics = false;
      List<String> attributes = Lists.newArrayList();
      if (monitorInfo != null) {
        String subscriptionOID = monitorInfo.getSubscriptionOID();

        // Each stored attribute name is expanded with the monitor and subscription OIDs when
        // converting; otherwise the names are kept as stored.
        for (String attr : dbComp.getAttributeNames().getCollection()) {
          String attrName = convertAttributes ? PMUtil.constructAttributeID(attr, monitorOID,
              subscriptionOID) : attr;
          if (LOG.isDebugEnabled()) {
            LOG.debug("attribute name = " + attrName);
          }
          attributes.add(attrName);
        }
      } else {
        // The monitor did not resolve. Attributes under the com.obviro.broadscope.dsi prefix are
        // treated as system metrics, ordinal-5 components pass through, and any other component is
        // dropped when converting attributes.
        if (convertAttributes) {
          // Under attribute conversion an unresolved monitor keeps the component only for system
          // metric attributes or ordinal-5 components; anything else returns null.
          int type = dbComp.getComponentType();
          String attr = null;
          if (CollectionUtils.isNotEmpty(dbComp.getAttributeNames())) {
            attr = dbComp.getAttributeNames().get(0);
          }
          if (attr != null && attr.startsWith("com.obviro.broadscope.dsi")) {
            systemMetrics = true;
          } else if (type != 5) {
            return null;
          }
        } else {
          if (CollectionUtils.isNotEmpty(dbComp.getAttributeNames())) {
            String attr = dbComp.getAttributeNames().get(0);
            if (attr.startsWith("com.obviro.broadscope.dsi")) {
              systemMetrics = true;

            }
          }
        }
      }
      // The base conversion is done by PerformanceUtils, and the attribute list, OID and layout
      // fields below overwrite or complete it.
      APMDashboardViewComponent comp = PerformanceUtils.convert(dbComp);
      // System metrics keep the converted attribute IDs; in edit mode they get the "SystemMetrics"
      // marker, which saveCustomDashboardView later turns back into an empty monitor OID.
      if (systemMetrics) {
        if (!convertAttributes) {
          comp.setMonitorOID("SystemMetrics");
        }
        attributes = Lists.newArrayList(comp.getAttributeIDs());
      } else if (attributes.isEmpty()) {
        attributes = Lists.newArrayList(comp.getAttributeIDs());
      }
      comp.setOid(dbComp.getHandle().getOID());
      comp.setTimespanType(dbComp.getTimespanType());
      // Timespan type 1 is relative and uses time back and units; any other type uses the stored
      // start and end dates.
      if (comp.getTimespanType() == 1) {
        comp.setTimeBack(dbComp.getTimeBack());
        int units = dbComp.getTimespanUnits();
        // Units are raised by one only when the view's own timespan type is 0. Example: stored
        // units 2 become 3.
        if (convertTimespan) {
          units += 1;
        }
        comp.setTimespanUnits(units);
      } else {
        comp.setStartDate(dbComp.getStartDate());
        comp.setEndDate(dbComp.getEndDate());
      }
      // Both optional properties are read by name and copied only when present.
      Object prop = dbComp.readProperty("AggregateData");
      if (prop != null) {
        comp.setAggregateData((Boolean) prop);
      }
      prop = dbComp.readProperty("TOSValue");
      if (prop != null) {
        comp.setTosValue((String) prop);
      }
      comp.setAttributeIDs(attributes);
      comp.setAtRiskOrder(dbComp.getAtRiskOrder());
      comp.setAtRiskMaxCount(dbComp.getAtRiskMaxCount());
      comp.setRow(dbComp.getRow());
      comp.setColumn(dbComp.getColumn());
      comp.setRowSpan(dbComp.getRowSpan());
      comp.setColSpan(dbComp.getColSpan());
      comp.setMaxChartValue(dbComp.getMaxChartValue());
      comp.setMinChartValue(dbComp.getMinChartValue());
      comp.setPercentile(dbComp.getPercentile());

      // Only the first entity OID decides whether the whole list holds target-state OIDs that need
      // conversion.
      if (this.convertEntities && dbComp.getEntityOIDs().getCollection().size() > 0) {
        String entityOID = dbComp.getEntityOIDs().getCollection().get(0);
        if (LOG.isDebugEnabled()) {
          LOG.debug("entity oid = " + entityOID);
        }
        if (entityOID.contains("EquipState") || entityOID.contains("ImplicitTargetState"))
        {
          List<String> compositeSubjectOIDs = DashboardServiceImpl.convertCompositeSubjectOIDs(bom, dbComp.getEntityOIDs().getCollection());
          if (LOG.isDebugEnabled()) {
            LOG.debug("composite subject oids = " + compositeSubjectOIDs);
          }
          comp.setEntityIDs(compositeSubjectOIDs);
          // The component is flagged as having special targets when its first converted OID is a
          // composite subject containing the delimiter.
          if (compositeSubjectOIDs.get(0).contains(DELIMS)) {
            comp.setSpecialTargets(true);
          }
        }
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("Leaving apply Dashboard View Component Apply attributes");
      }
      return comp;
    }

  }

  /**
   * Maps target-state OIDs to the subjects they monitor. Keyed states become composite subject
   * OIDs, built from the subject OID for QOS and from the equipment manager OID otherwise, in BOM
   * result order; plain states follow, ordered by their position in the input. Example: inputs
   * [plain s0, QOS s1, plain s2] give [composite of s1, subject of s0, subject of s2].
   */
  static List<String> convertCompositeSubjectOIDs(IOWBOMClient bom, List<String> targetStateOIDs) {

    try {
      // A TreeMap keyed by input position keeps plain subjects in the caller's order, whatever
      // order the BOM returns.
      Map<Integer, String> indexMap = new TreeMap<Integer, String>();
      List<String> composites = Lists.newArrayList();
      if (CollectionUtils.isNotEmpty(targetStateOIDs)) {
        List<MonitorEquipState> states = BOMUtil.resultsForOIDs(bom, targetStateOIDs);
        for (MonitorEquipState state : states) {
          String targetStateOID = state.getHandle().getOID();
          if (StringUtils.isEmpty(state.getSubjectKeyType())) {
            String oid = state.getSubjectOID();
            // A blank subject OID falls back to the state's equipment manager OID.
            if (oid.trim().isEmpty()) {
              oid = state.getEquipMgrOID();
            }
            indexMap.put(targetStateOIDs.indexOf(targetStateOID), oid);
          } else if (state.getSubjectKeyType().equals("QOS")) {
            composites.add(PMUtil.createCompositeSubjectOID(state.getSubjectOID(),
                state.getSubjectKeyType(), state.getSubjectKeyValue()));
          } else {
            composites.add(PMUtil.createCompositeSubjectOID(state.getEquipMgrOID(),
                state.getSubjectKeyType(), state.getSubjectKeyValue()));
          }
        }
      }
      if (!indexMap.isEmpty()) {
        composites.addAll(indexMap.values());
      }
      return composites;
    } catch (OWBOMNotFoundException e) {

    } catch (Exception e) {
      LOG.error("Error converting composite subject oids", e);
    }
    // On not-found or any other error the original target-state OIDs are returned unchanged.
    return targetStateOIDs;
  }

  private APMDashboardTemplate convertTemplate(TemplateView template) {
    APMDashboardTemplate view = new APMDashboardTemplate();
    view.setViewName(template.getName());
    view.setAttributeIDs(template.getAttributes());
    view.setDataSource(template.getDataSourceType());
    view.setEndDate(template.getEndDate());
    view.setStartDate(template.getStartDate());
    view.setOid(String.valueOf(template.getOid()));
    view.setShowComposites(template.isShowComposites());
    view.setTimeBack(template.getTimeBack());
    view.setTimespanType(template.getTimespanType());
    view.setTimespanUnits(template.getTimespanUnits());
    view.setClassIdentifiers(template.getClassIdentifiers());
    // Each converted template triggers its own BOM lookup for class identifier details.
    view.setClassIdDTOs(getClassIdentifiers(template.getClassIdentifiers()));
    view.setTemplateType(template.getViewType());

    return view;
  }

  private void deleteView(String viewOID) {
    try {
      // Uses the injected object manager, not `invObjMgr`; failures are only logged, so callers go
      // on as if the view were gone.
      dsObjectMgr.deleteInvObject("PMDashboardView", viewOID);
    } catch (Exception e) {
      LOG.error("Error deleting dashboard view", e);
    }
  }

  private IPerformanceAPI getAPI() {
    try {
      // The result, possibly null, is cached; on an exception the flag stays false and a previous
      // value of `api`, if any, is returned.
      if (!isInitialized) {
        api = PerformanceAPIFactory.getPerformanceAPI();
        isInitialized = true;
      }
    } catch (Exception e) {
      LOG.error("Error getting performance api", e);
    }
    return api;
  }

  private String getAttrTitle(String attribute, Map<String, APMMetricInfo> metricDefs) {
    String title = "";
    if (metricDefs != null) {
      APMMetricInfo info = metricDefs.get(attribute);
      if (info != null) {
        title = info.getDisplayName();
      }
    }
    // Never null: a missing map, entry or display name all give "".
    return title == null ? "" : title;
  }

  /**
   * Keeps the part of an attribute ID before its third delimiter, or the whole ID when it has
   * fewer than three. Example: "a~b~c~d~e" gives "a~b~c", while "a~b~c" has only two delimiters
   * and is returned unchanged.
   */
  private String getBaseAttributeID(String attributeID) {
    // Works on a copy so the caller's string is not the object being reassigned.
    String baseID = new String(attributeID);
    int fromIndex = 0;
    for (int i = 0; i < 3; i++) {
      int index = baseID.indexOf(DELIM, fromIndex);
      if (index < 0) {
        break;
      }
      if (i == 2) {
        baseID = baseID.substring(0, index);
        break;
      }
      fromIndex = index + 1;
    }
    return baseID;
  }

  private String getCurrentUser() {
    if (securityAPI == null) {
      securityAPI = new OWSecurityAPI();
    }
    return securityAPI.getUserName();
  }

  private APMDashboardView getDashboardFromInterfaceTemplate(String interfaceType) {
    try {
      if (interfaceType == null) {
        return null;
      }
      return getTemplateForInterfaceType(interfaceType);
    } catch (Exception e) {
      LOG.error("Exception getting dashboard from template", e);
      return null;
    }
  }

  private APMDashboardView getDashboardFromPortTemplate(String portType) {
    try {
      if (portType == null) {
        return null;
      }
      return getTemplateForPortType(portType);
    } catch (Exception e) {
      LOG.error("Exception getting dashboard from template", e);
      return null;
    }
  }

  /**
   * Builds a new, componentless view from a template; the view OID is the template's OID as text
   * and no entities are set.
   */
  private APMDashboardView getDashboardFromTemplateView(TemplateView template) {
    APMDashboardView view = new APMDashboardView();
    view.setViewName(template.getName());
    view.setAttributeIDs(template.getAttributes());
    view.setDataSource(template.getDataSourceType());
    view.setEndDate(template.getEndDate());
    view.setStartDate(template.getStartDate());
    view.setNewView(true);
    view.setOid(String.valueOf(template.getOid()));
    view.setShowComposites(template.isShowComposites());
    view.setTimeBack(template.getTimeBack());
    view.setTimespanType(template.getTimespanType());
    view.setTimespanUnits(template.getTimespanUnits());

    return view;
  }

  private APMDashboardView getDashboardView(String entityID, boolean convertAttributes,
      boolean convertEntities, String monitorOID) {
    try {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Entering getDashboardView entityID = " + entityID);
      }
      DashboardView dbView = (DashboardView) BOMUtil.result(bom, entityID);
      if (dbView == null) {
        return null;
      }
      // The runtime view type is needed so metric info can be attached below; the edit form uses
      // the plain view type.
      APMDashboardView o = convertAttributes ? new APMRTDashboardView(dbView.getName())
          : new APMDashboardView(dbView.getName());
      PerformanceUtils.convert(o, dbView);
      // A view whose timespan type is 0 takes its timespan from its first component, and its
      // components' units are raised by one.
      boolean convertTimespan = o.getTimespanType() == 0;
      List<SAssociationNPC> assocComps = assocHelper.getSAssociations(entityID, null,
          "PMDashboardViewComponent", "PM");
      if (!assocComps.isEmpty()) {
        // Component OIDs come from the view's associations in the PM domain and are loaded in one
        // BOM call.
        List<String> compIDs = new PerformanceImpl.AssocToOidFunction().each(assocComps);
        List<DashboardViewComponent> dbcomps = BOMUtil.resultsForOIDs(bom, compIDs);
        List<APMDashboardViewComponent> comps = new DashboardViewFunction(bom,
            convertAttributes, convertTimespan, convertEntities, monitorOID).each(dbcomps);
        // drop components that could not be converted
        Iterator<APMDashboardViewComponent> iter = comps.iterator();
        // Components the conversion returned as null are removed so the view holds only usable
        // ones.
        while (iter.hasNext()) {
          APMDashboardViewComponent newComp = iter.next();
          if (newComp == null) {
            iter.remove();
          }
        }
        Map<String, MonitorObject> monitorMap = Maps.newHashMap();
        Map<String, Map<String, String>> tosValueMap = Maps.newHashMap();
        Set<String> attrSet = Sets.newHashSet();
        if (!comps.isEmpty()) {
          // Any view with at least one usable component is marked to show composites.
          o.setShowComposites(true);
          List<String> entities = Lists.newArrayList(comps.get(0).getEntityIDs());
          boolean sameEntities = true;
          for (APMDashboardViewComponent comp : comps) {
            for (String attrid : comp.getAttributeIDs()) {
              // Metric definitions are fetched by base attribute ID, so attributes that share
              // their first three fields need one lookup.
              attrSet.add(getBaseAttributeID(attrid));
              if (convertAttributes) {
                String mtrOID = PMUtil.extractMonitorOID(attrid);
                // Monitors are cached per call so each monitor object is loaded once for all its
                // attributes.
                MonitorObject monitor = monitorMap.get(mtrOID);
                if (monitor == null) {
                  monitor = (MonitorObject) invObjMgr.getInvObject("PMMonitor", mtrOID);
                  monitorMap.put(mtrOID, monitor);
                }
                if (monitor == null) {
                  continue;
                }
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                // Only IPSLA monitors carry per-interval TOS values, kept by interval name under
                // the full attribute ID.
                if (monitorType.contains("IPSLA")) {
                  List<ThresholdInterval> thresholds = monitor.getThresholdIntervals(PMUtil.extractAttributeName(attrid));
                  if (CollectionUtils.isNotEmpty(thresholds)) {
                    Map<String, String> tosMap = Maps.newHashMap();
                    for (ThresholdInterval threshold : thresholds) {
                      if (StringUtils.isNotEmpty(threshold.getTOSValue())) {
                        tosMap.put(threshold.getIntervalName(), threshold.getTOSValue());
                      }
                    }
                    if (tosMap.size() > 0) {
                      tosValueMap.put(attrid, tosMap);
                    }
                  }
                }
              }
            }
            // The view adopts a common entity list only when every component has the same list and
            // none is an at-risk or at-risk-children component.
            if (sameEntities && (comp.getComponentType() == IDashboardDefs.ComponentType.AT_RISK
                || comp.getComponentType() == IDashboardDefs.ComponentType.AT_RISK_CHILDREN
                || !entities.equals(comp.getEntityIDs()))) {
              sameEntities = false;
            }
          }
          if (sameEntities) {
            o.setEntityIDs(entities);
          }
          if (convertTimespan) {
            // The view takes its timespan from the first component, whose units were already
            // raised by one during conversion.
            APMDashboardViewComponent comp = comps.get(0);
            o.setTimespanType(comp.getTimespanType());
            o.setEndDate(comp.getEndDate());
            o.setStartDate(comp.getStartDate());
            o.setTimeBack(comp.getTimeBack());
            o.setTimespanUnits(comp.getTimespanUnits());
          }
        }
        if (convertAttributes) {
          List<APMMetricDefinition> defs = getAPI().getMetricDefinitionsByAttribute(
              Lists.newArrayList(attrSet));
          if (defs != null && !defs.isEmpty()) {
            List<APMMetricInfo> info = APMMetricDefFunction.get().each(defs);
            Map<String, APMMetricInfo> infoMap = Maps.newHashMap();
            for (APMMetricInfo metric : info) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("getDashboardView metric = " + metric.getAttributeID());
              }
              infoMap.put(metric.getAttributeID(), metric);
              // TOS values are applied only when a definition's attribute ID equals a component
              // attribute ID that collected them.
              if (tosValueMap.containsKey(metric.getAttributeID())) {
                updateTOSValues(metric, tosValueMap.get(metric.getAttributeID()));
              }
            }
            ((APMRTDashboardView) o).setMetricInfo(infoMap);
          }
        }
        // Components are set only when the view has associations; a view without them comes back
        // with only its own fields converted.
        o.setViewComponents(comps);
      }
      return o;
    } catch (OWBOMNotFoundException e) {
      return null;
    } catch (Exception e) {
      LOG.error("Error getting dashboard view for entity id " + entityID, e);
      return null;
    }
  }

  private void updateTOSValues(APMMetricInfo metric, Map<String, String> tosValues) {
    List<APMThresholdInfo> intervals = metric.getThresholdIntervals();
    for (APMThresholdInfo interval : intervals) {
      // Each interval's TOS value is replaced, becoming null when the map has no entry for that
      // interval name.
      interval.setTOSValue(tosValues.get(interval.getIntervalName()));
    }
  }

  private Map<String, APMMetricInfo> getEquipmentMetricDefinitionMap(List<String> entityOIDs,
      boolean isTopTalkers) {
    // Top talkers read child definitions of the first entity only; other views read equipment
    // definitions without the duplicate check.
    List<APMMetricInfo> defList = isTopTalkers ? getChildMetricDefinitions(entityOIDs.get(0))
        : getEquipmentMetricDefinitions(entityOIDs, false);
    if (defList != null && defList.size() > 0) {
      Map<String, APMMetricInfo> defMap = Maps.newHashMap();
      for (APMMetricInfo info : defList) {
        // Keyed by attribute ID, so a later definition with the same ID replaces an earlier one;
        // an empty result gives null instead of an empty map.
        defMap.put(info.getAttributeID(), info);
      }
      return defMap;
    }
    return null;
  }

  private APMDashboardView getTemplateForClassID(String classIdentifier) {
    List<TemplateView> results = getTemplateService().findTemplatesForClassIdentifier(
        classIdentifier);
    if (results.size() > 0) {
      return getView(results);
    }
    return null;
  }

  private APMDashboardView getTemplateForInterfaceType(String interfaceType) {
    List<TemplateView> results = getTemplateService().findTemplatesForInterfaceType(interfaceType);
    // Logs the matching templates at warn level on every call.
    LOG.warn("results = " + results);
    if (results.size() > 0) {
      return getView(results);
    }
    return null;
  }

  private APMDashboardView getTemplateForPortType(String portType) {
    List<TemplateView> results = getTemplateService().findTemplatesForPortType(portType);
    LOG.warn("results = " + results);
    if (results.size() > 0) {
      return getView(results);
    }
    return null;
  }

  /**
   * The first template becomes the view and the names of every later template are stored as its
   * entity IDs. Example: [T1, T2, T3] gives a view built from T1 with entity IDs [T2's name, T3's
   * name].
   */
  private APMDashboardView getView(List<TemplateView> results) {
    TemplateView template = results.get(0);
    APMDashboardView view = getDashboardFromTemplateView(template);
    if (results.size() > 1) {
      Iterator<TemplateView> iter = results.iterator();
      List<String> templateNames = Lists.newArrayList();
      // Steps past the first template, which already supplied the view.
      TemplateView temp = iter.next();
      while (iter.hasNext()) {
        temp = iter.next();
        templateNames.add(temp.getName());
      }
      view.setEntityIDs(templateNames);
    }
    return view;
  }

  private ITemplateService getTemplateService() {
    if (templateService == null) {
      templateService = Factory
          .getInstance(ITemplateService.class);
    }
    return templateService;
  }

  private MonitorAttributeDef toAttrDef(IPollingAttributeDef def) {
    MonitorAttributeDef attrDef = new MonitorAttributeDef();
    attrDef.setName(def.getName());
    attrDef.setDisplayName(def.getDisplayName());
    attrDef.setComposite(def.isComposite());
    attrDef.setTrendable(def.isTrendable());
    attrDef.setType(def.getType());
    attrDef.setUnits(def.getUnits());
    return attrDef;
  }

  private MonitorAttributeDef toAttrDef(APMMetricDefinition def) {
    MonitorAttributeDef attrDef = new MonitorAttributeDef();
    // Metric definitions are keyed by full attribute ID and are always reported as trendable,
    // unlike polling definitions, which supply their own name and trendable flag.
    attrDef.setName(def.getAttributeID());
    attrDef.setDisplayName(def.getDisplayName());
    attrDef.setComposite(def.isComposite());
    attrDef.setTrendable(true);
    attrDef.setType(def.getType());
    attrDef.setUnits(def.getUnits());
    return attrDef;
  }

  private void updateNameToOidMap(List<APMDashboardAttribute> attributeIDs) {
    try {
      // Only names missing from the cache are queried, all in one "in" query.
      Set<String> monitorNames = Sets.newHashSet();
      for (APMDashboardAttribute attr : attributeIDs) {
        String monitorName = attr.getMonitorName();
        if (!nameToOidMap.containsKey(monitorName)) {
          monitorNames.add(monitorName);
        }
      }
      if (!monitorNames.isEmpty()) {
        List<Monitor> results = BOMUtil.query(Monitor.class).where("Name").in(monitorNames)
            .results(bom);
        if (results.size() > 0) {
          for (Monitor monitor : results) {
            // Names with no matching monitor stay out of the cache, so they are queried again on
            // the next call.
            nameToOidMap.put(monitor.getName(), monitor.getHandle().getOID());
          }
        }
      }
    } catch (OWBOMNotFoundException e) {

    } catch (Exception e) {
      LOG.error("Exception updating monitor name to oid map", e);
    }
  }

  private void updateTemplate(APMDashboardTemplate template, TemplateView dbTemplate) {
    // Copies every editable field, including the template type, onto the stored template.
    dbTemplate.setAttributes(template.getAttributeIDs());
    dbTemplate.setClassIdentifiers(template.getClassIdentifiers());
    dbTemplate.setName(template.getTemplateName());
    dbTemplate.setShowComposites(template.isShowComposites());
    dbTemplate.setTimespanType(template.getTimespanType());
    dbTemplate.setTimespanUnits(template.getTimespanUnits());
    dbTemplate.setTimeBack(template.getTimeBack());
    dbTemplate.setStartDate(template.getStartDate());
    dbTemplate.setEndDate(template.getEndDate());
    dbTemplate.setDataSourceType(template.getDataSource());
    dbTemplate.setViewType(template.getTemplateType());
  }

  /**
   * True only when the view exists, has associated components, and the monitor of every
   * non-ordinal-5 component resolves. A view without components or with an unresolved monitor is
   * deleted before returning false, so the caller can rebuild it under the same OID.
   */
  private boolean validateView(String viewOID) {
    try {
      DashboardView dbView = (DashboardView) BOMUtil.result(bom, new OWOID(viewOID));
      if (dbView == null) {
        return false;
      }
      List<SAssociationNPC> assocComps = assocHelper.getSAssociations(viewOID, null,
          "PMDashboardViewComponent", "PM");
      if (assocComps.isEmpty()) {
        deleteView(viewOID);
        return false;
      }
      // check to see if monitors exist for view components
      List<String> compIDs = new PerformanceImpl.AssocToOidFunction().each(assocComps);
      List<DashboardViewComponent> dbcomps = BOMUtil.resultsForOIDs(bom, compIDs);
      for (DashboardViewComponent comp : dbcomps) {
        if (comp.getComponentType() == 5) {
          continue;
        }
        if (PMUtil.getMonitorInfo(comp.getMonitorOID()) == null) {
          deleteView(viewOID);
          return false;
        }
      }
    } catch (Throwable nfe) {
      return false;
    }

    return true;
  }
}
