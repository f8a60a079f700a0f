/*
 * Declares the remote operations on data aging policies and their repositories. A caller can
 * create a policy of a DAPType or a repository, and list policies by kind, by entity type or all.
 * It can also save and delete them and check whether a name, id or path is usable. Policies can be
 * run singly, as a list, or as a whole type at once. Most lists come back in SimpleModelParams.
 */
package com.obviro.nvsi.inventory.dap;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.dap.model.DAP;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.repo.dto.RepositoryData;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.dap.DAPServiceImpl")
public interface IDAPService {

    SimpleModelParams<DAP> createAgingPolicy(DAPType type);

    SimpleModelParams<RepositoryData> createRepository();

    ReturnParams deleteRepositories(List<RepositoryData> models);

    ReturnParams executeAgingPolicies(List<DAP> models);

    ReturnParams executeAgingPolicy(DAP agingPolicy);

    ReturnParams executeAgingPolicyForType(DAPType type);

    SimpleModelParams<DAP> getAgingPoliciesForEntityType(String entityType);

    SimpleModelParams<DAP> getAgingPoliciesForType(DAPType type);

    /**
     * Returns a plain map of strings rather than a SimpleModelParams like the other lookups.
     */
    Map<String, String> getAgingPolicySchedules();

    SimpleModelParams<DAP> getAllAgingPolicies();

    SimpleModelParams<RepositoryData> getRepositories();

    List<DAPType> getSupportedDAPTypes();

    boolean isAgingPolicyIdInUse(boolean isNew, String authId, String authOid);

    boolean isRepositoryIdInUse(boolean isNew, String name, long id);

    boolean isRepositoryPathValid(RepositoryData model);

    SimpleModelParams<DAP> saveAgingPolicies(List<DAP> models);

    SimpleModelParams<RepositoryData> saveRepositories(List<RepositoryData> models);
}
