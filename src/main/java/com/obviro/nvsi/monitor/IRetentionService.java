/*
 * Declares reading, creating and saving RetentionPolicy models within a session, plus
 * getMaxLicensedRetentionValues, which takes no arguments and returns Integer values wrapped in
 * SimpleModelParams.
 */
package com.obviro.nvsi.monitor;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.monitor.model.RetentionPolicy;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.SimpleModelParams;

@Service("com.obviro.nvs.monitor.RetentionServiceImpl")
public interface IRetentionService {

    SimpleModelParams<Integer> getMaxLicensedRetentionValues();

    SimpleModelParams<RetentionPolicy> getPolicy(String sessionID, String oid);

    SimpleModelParams<RetentionPolicy> newPolicy(String sessionID);

    ModificationParams savePolicy(String sessionID, RetentionPolicy model);
}
