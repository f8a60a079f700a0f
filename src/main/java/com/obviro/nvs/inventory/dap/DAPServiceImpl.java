/*
 * Serves aging policies (DAP) and their disk repositories to remote callers. It creates default
 * policy models, reads and writes them as DBAgingPolicy beans through the BOM client, checks name
 * and id clashes, and starts policy runs as jobs on the bridge thread pool. Conversion between
 * models and beans uses the inherited DAPServiceUtil helpers, while repository storage goes to the
 * injected IDiskRepoService. Failures come back as an NVSError response on the returned params
 * rather than being thrown, and execution requests return the root job id as the token.
 */
package com.obviro.nvs.inventory.dap;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Inject;
import com.obviro.common.collections.NDictionary;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.inventory.dap.functions.DAPTypeFunctions;
import com.obviro.nvs.inventory.dap.runnables.DAPExecuteRunnable;
import com.obviro.nvsi.inventory.dap.IDAPService;
import com.obviro.nvsi.inventory.dap.model.DAP;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.dap.DBAgingPolicy;
import com.obviro.redcell.interfaces.repo.IDiskRepoService;
import com.obviro.redcell.interfaces.repo.dto.RepositoryData;
import com.obviro.redcell.interfaces.repo.exceptions.DiskRepoException;
import com.obviro.redcell.inventory.base.RCDropInCustodian;
import com.obviro.redcell.rci.dap.interfaces.IDAPDefs;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class DAPServiceImpl extends DAPServiceUtil implements IDAPService, IDAPDefs {

  static Logger LOG = Logger.getLogger(DAPServiceImpl.class);

  /**
   * BOM client used for every policy and schedule query, commit and delete in this class.
   */
  @Inject
  IOWBOMClient bom;

  /**
   * Handed to each DAPExecuteRunnable so the runs carry the caller's remote context.
   */
  @Inject
  RemoteContext context;

  @Inject
  IOWRuleEngineClient ruleEngine;

  @Inject
  IDiskRepoService repoService;

  /**
   * Builds an unsaved policy for the type and persists nothing. Any failure while filling in
   * defaults leaves the model list empty with an ERROR response.
   */
  @Override
  public SimpleModelParams<DAP> createAgingPolicy(DAPType type) {

    SimpleModelParams<DAP> result = new SimpleModelParams<DAP>();
    try {
      DAP dap = new DAP();
      dap.setType(type);
      dap.setEnabled(true); // default new profile to enabled
      dap.setBaseArchiveName(DAPTypeFunctions.baseArchiveName().apply(type)); // default
      // base
      // archive
      // name
      dap.setParams(defaultParams(type));
      result.getModel().add(dap);
    } catch (Exception e) {
      e.printStackTrace();
      result.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Exception occured creating a new Aging Policy instances of type " + type.getType(), e));
    }
    return result;
  }

  /**
   * Only builds an online repository model in memory; nothing is stored until saveRepositories is
   * called.
   */
  @Override
  public SimpleModelParams<RepositoryData> createRepository() {

    SimpleModelParams<RepositoryData> result = new SimpleModelParams<RepositoryData>();
    RepositoryData repo = new RepositoryData();
    repo.setOnline(true);
    result.getModel().add(repo);
    return result;
  }

  @Override
  public ReturnParams deleteRepositories(List<RepositoryData> models) {

    ReturnParams result = new ReturnParams();
    try {
      // Repositories are deleted one at a time in list order. The first one still referenced by a
      // policy stops the loop, so earlier entries stay deleted and later ones are not tried.
      for (RepositoryData repo : models) {
        if (isAgingPolicyUsingRepo(repo.getId())) {
          result.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED,
            "Repository (" + repo.getName() + ") is currently used by an Aging Policy."));
          return result;
        }
        repoService.delete(repo);
      }
    } catch (DiskRepoException e) {
      result.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage()));
    }
    return result;
  }

  /**
   * Creates one root job for the batch, returned as the token, then a child job per policy, and
   * submits each run to the thread pool. The runs proceed asynchronously, so the response reflects
   * only job creation and submission errors. A failure for one policy is recorded and the loop
   * goes on, so the response holds the last such error.
   */
  @Override
  public ReturnParams executeAgingPolicies(List<DAP> models) {

    ReturnParams retVal = new ReturnParams();

    String jobId = null;
    try {
      jobId = RCJobUtil.createRootJob(getClass().getName(),
          "Executing " + models.size() + " Aging Policies", null);
      retVal.setToken(jobId);
    } catch (Exception e) {
      LOG.error("Exception creating job: ", e);
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Unable to create Job: Exception occured: " + e.getMessage()));
      // Without a root job there is nothing to attach child jobs to, so nothing is submitted.
      return retVal;
    }

    for (DAP dap : models) {
      try {
        String childJobId =
            RCJobUtil.createChildJob(jobId, "Executing Aging Policy: " + dap.getName(), null);
        NVBridgeManager.getThreadPool()
            .submit(new DAPExecuteRunnable(context, childJobId, dap));
      } catch (Exception e) {
        LOG.error("Exception submitting runnable: ", e);
        retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
      }
    }

    return retVal;
  }

  /**
   * Single-policy variant: the runnable gets the root job id directly and no child job is created.
   */
  @Override
  public ReturnParams executeAgingPolicy(DAP agingPolicy) {

    ReturnParams retVal = new ReturnParams();

    String jobId = null;
    try {
      jobId = RCJobUtil.createRootJob(getClass().getName(),
          "Executing Aging Policy: " + agingPolicy.getName(), null);
      retVal.setToken(jobId);
    } catch (Exception e) {
      LOG.error("Exception creating job: ", e);
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Unable to create Job: Exception occured: " + e.getMessage()));
      return retVal;
    }

    try {
      NVBridgeManager.getThreadPool()
          .submit(new DAPExecuteRunnable(context, jobId, agingPolicy));
    } catch (Exception e) {
      LOG.error("Exception submitting runnable: ", e);
      retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
    }

    return retVal;
  }

  /**
   * Runs every stored policy of the given type under one root job, one child job each. If the
   * lookup reports failure, no run is submitted and the returned params carry only the job token.
   */
  @Override
  public ReturnParams executeAgingPolicyForType(DAPType type) {

    ReturnParams retVal = new ReturnParams();

    String jobId = null;
    try {
      jobId = RCJobUtil.createRootJob(getClass().getName(),
          "Executing '" + type.getType() + "' Aging Policies", null);
      retVal.setToken(jobId);
    } catch (Exception e) {
      LOG.error("Exception creating job: ", e);
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Unable to create Job: Exception occured: " + e.getMessage()));
      return retVal;
    }

    SimpleModelParams<DAP> result = getAgingPoliciesForType(type);
    if (result.isSuccess()) {
      List<DAP> depModels = result.getModel();
      for (DAP dap : depModels) {
        try {
          String childJobId =
              RCJobUtil.createChildJob(jobId, "Executing Aging Policy: " + dap.getName(), null);
          NVBridgeManager.getThreadPool()
              .submit(new DAPExecuteRunnable(context, childJobId, dap));
        } catch (Exception e) {
          LOG.error("Exception submitting runnable: ", e);
          retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
        }
      }
    }

    return retVal;
  }

  /**
   * An unrecognised entity type yields an empty model list with an ERROR response. It is not
   * passed on as null, which getAgingPoliciesForType would treat as "all policies".
   */
  @Override
  public SimpleModelParams<DAP> getAgingPoliciesForEntityType(String entityType) {
    DAPType type = DAPType.valueForEntityType(entityType);
    if (type != null)
      return getAgingPoliciesForType(type);

    SimpleModelParams<DAP> result = new SimpleModelParams<DAP>();
    result.setResponse(NVSError.create(NVSErrorType.ERROR,
        "Unable to identify DAP Type for entity type '" + entityType + "."));
    return result;
  }

  /**
   * A null type queries every DBAgingPolicy bean; otherwise only beans whose DAPType field equals
   * type.getType() are fetched. A not-found result is treated as an empty list.
   */
  @Override
  public SimpleModelParams<DAP> getAgingPoliciesForType(DAPType type) {

    SimpleModelParams<DAP> result = new SimpleModelParams<DAP>();

    List<DBAgingPolicy> dapBeans = Lists.newArrayList();
    try {
      if (type != null)
        dapBeans = BOMUtil.query("com.obviro.redcell.dap.DBAgingPolicy").where("DAPType")
            .eq(type.getType()).results(bom);
      else
        dapBeans = BOMUtil.query("com.obviro.redcell.dap.DBAgingPolicy").results(bom);
    } catch (OWBOMNotFoundException e) {
      // ok to continue, means no beans found
    } catch (Exception e) {
      e.printStackTrace();
      result.setResponse(NVSError.create(NVSErrorType.ERROR,
          "Exception occured during fetching DB Aging Policy instances", e));
      return result;
    }

    // Each bean is converted on its own, and a failing conversion is only logged. One bad bean
    // therefore drops out of the result without failing the rest. With a null type, fromDAPBean
    // takes each bean's type from its stored DAPType.
    if (CollectionUtils.isNotEmpty(dapBeans)) {
      try {
        for (DBAgingPolicy dap : dapBeans) {
          try {
            result.getModel().add(fromDAPBean(dap, type));
          } catch (Throwable t) {
            LOG.error(t.getMessage(), t);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
        result.setResponse(NVSError.create(NVSErrorType.ERROR,
            "Exception occured during converting DB Aging Policy instances", e));
        return result;
      }

    }

    return result;
  }

  /**
   * Maps each scheduler item's OID to its description for items in category Redcell-RC:DAP. Lookup
   * errors are logged and give an empty map.
   */
  @Override
  public Map<String, String> getAgingPolicySchedules() {
    Map<String, String> map = new HashMap<String, String>();
    List<OWScheduleItemBean> beanList = Lists.newArrayList();
    try {
      beanList =
          BOMUtil.query("com.obviro.oware.core.scheduler.OWScheduleItemBean").where("Category")
              .eq("Redcell-RC:DAP").results(bom);
    } catch (OWBOMNotFoundException e) {
      // ok to continue, means no beans found
    } catch (Exception e) {
      LOG.error("Exception thrown during fetching of schedules dap aging type", e);
    }

    if (CollectionUtils.isNotEmpty(beanList)) {
      for (OWScheduleItemBean bean : beanList)
        map.put(bean.getHandle().getOID(), bean.getDescription());
    }

    return map;
  }

  @Override
  public SimpleModelParams<DAP> getAllAgingPolicies() {
    // A null type means no type filter in the query.
    return getAgingPoliciesForType(null);
  }

  @Override
  public SimpleModelParams<RepositoryData> getRepositories() {
    SimpleModelParams<RepositoryData> result = new SimpleModelParams<RepositoryData>();
    try {
      result.getModel().addAll(repoService.getAll());
    } catch (Exception e) {
      // Any exception from the repository service leaves the model empty with a GET_FAILED
      // response.
      result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage()));
    }
    return result;
  }

  // obtain the list of currently supported DAP types
  @Override
  public List<DAPType> getSupportedDAPTypes() {

    List<DAPType> result = Lists.newArrayList();

    // get the currently supported DAP types from the drop-in custodian
    NDictionary dapTypeMap = RCDropInCustodian.getInstance().getDAPTypeDictionary();
    // A type counts as supported when its type string appears among the values, not the keys, of
    // the drop-in custodian's dictionary. The result keeps DAPType.values() order.
    for (DAPType type : DAPType.values()) {
      if (dapTypeMap.asHashMap().containsValue(type.getType()))
        result.add(type);
    }

    return result;
  }

  @Override
  public boolean isAgingPolicyIdInUse(boolean isNew, String authId, String authOid) {
    try {
      // Any exception is printed and reported as "not in use".
      return idExists(bom, isNew, authId, authOid);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Counts policies whose PrimaryArchiveLocation equals the repository id as a string; for
   * example, id 7 matches the stored value "7". A not-found result and any other error both count
   * as unused, so deleteRepositories then goes ahead with the delete.
   */
  private boolean isAgingPolicyUsingRepo(Long id) {
    try {
      String repositoryId = String.valueOf(id);
      int agingPolicyCount =
          BOMUtil.query("com.obviro.redcell.dap.DBAgingPolicy")
              .where("PrimaryArchiveLocation").eq(repositoryId).count(bom);
      return agingPolicyCount > 0;
    }
    catch (OWBOMNotFoundException e) {
      return false;
    }
    catch (Exception e) {
      LOG.error("Exception thrown checking for aging profiles using repo id = " + id, e);
      return false;
    }
  }

  /**
   * A name clashes when a repository with that name exists and either a new one is being added or
   * the found one has a different id. For example, renaming repo 3 to a name held by repo 5
   * returns true, while resaving repo 3 under its own name returns false.
   */
  @Override
  public boolean isRepositoryIdInUse(boolean isNew, String name, long id) {
    RepositoryData repo = repoService.getRepoByName(name);
    if (repo != null) {
      if (isNew)
        return true;
      if (repo.getId().longValue() != id)
        return true;
    }
    return false;
  }

  @Override
  public boolean isRepositoryPathValid(RepositoryData model) {
    return repoService.isPathValid(model);
  }

  /**
   * Works in three passes and mutates the caller's list, which must therefore be modifiable. New
   * or modified entries are converted to beans, the beans are committed in one batch, then the
   * entries still in the list are deleted by OID. Only saved policies appear in the result model.
   * A failing pass returns at once, so a commit error leaves the deletes undone.
   */
  @Override
  public SimpleModelParams<DAP> saveAgingPolicies(List<DAP> models) {

    SimpleModelParams<DAP> result = new SimpleModelParams<DAP>();
    List<DBAgingPolicy> commitList = Lists.newArrayList();
    try {
      Iterator<DAP> iter = models.iterator();
      while (iter.hasNext()) {
        DAP dap = iter.next();
        if (!dap.isDeleted()) {
          if (dap.isNew() || dap.isModified()) {
            commitList.add(saveAgingPolicyInternal(dap));
            result.getModel().add(dap);
          }
          // Every non-deleted entry is removed here, saved or not, which leaves only
          // deleted-flagged entries for the delete pass below.
          iter.remove();
        }
      }
    } catch (Exception e) {
      result
          .setResponse(NVSError
              .create(NVSErrorType.ERROR,
                  "Exception occured during updating of persisted Aging Policy instances",
                  e));
      return result;
    }

    if (CollectionUtils.isNotEmpty(commitList)) {
      try {
        bom.commitObjects(commitList);
      } catch (OWBOMAPIException e) {
        e.printStackTrace();
        result.setResponse(NVSError.create(NVSErrorType.ERROR,
            "Exception occured during saving Aging Policy instances", e));
        return result;
      }
    }

    // Each remaining entry is deleted by its OID; the first failure stops the pass and leaves
    // later entries in place.
    if (CollectionUtils.isNotEmpty(models)) {
      Iterator<DAP> iter = models.iterator();
      while (iter.hasNext()) {
        DAP dap = iter.next();
        try {
          BOMUtil.delete(bom, dap.getOid());
        } catch (OWBOMAPIException e) {
          e.printStackTrace();
          result.setResponse(NVSError.create(NVSErrorType.ERROR,
              "Exception occured during deleting Aging Policy instances", e));
          return result;
        }
      }
    }

    return result;
  }

  /**
   * A new model gets a fresh bean whose assigned OID is written back into the model, so the
   * returned DAP carries it. Otherwise the existing bean is loaded by the model's OID. The bean is
   * only filled in here; saveAgingPolicies commits all of them together.
   */
  private DBAgingPolicy saveAgingPolicyInternal(DAP model) throws Exception {

    try {
      DBAgingPolicy bean;
      if (model.isNew()) {
        bean = new DBAgingPolicy();
        bean.assignOID();
        model.setOid(bean.getHandle().getOID());
      } else
        bean = (DBAgingPolicy) BOMUtil.result(bom, model.getOid());

      bean = fromDTOPojo(bean, model, model.getType());
      
      return bean;
    } catch (Exception e) {
      e.printStackTrace();
      // Rethrown so the caller's catch aborts the whole save before anything is committed.
      throw e;
    }

  }

  /**
   * Repositories without an id are added and the others updated. A DiskRepoException stops the
   * loop, and the model then holds none of the repositories, even those already written.
   */
  @Override
  public SimpleModelParams<RepositoryData> saveRepositories(List<RepositoryData> models) {
    SimpleModelParams<RepositoryData> result = new SimpleModelParams<RepositoryData>();
    List<RepositoryData> savedRepos = Lists.newArrayList();
    try {
      for (RepositoryData repo : models) {
        if (repo.getId() == null) {
          savedRepos.add(repoService.add(repo));
        } else {
          savedRepos.add(repoService.update(repo));
        }
      }
      result.getModel().addAll(savedRepos);
    } catch (DiskRepoException e) {
      result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage()));
    }

    return result;
  }

}
