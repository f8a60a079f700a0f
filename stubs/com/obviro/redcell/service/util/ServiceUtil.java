// Stand-in for the host platform: service helpers.
package com.obviro.redcell.service.util;

import com.obviro.core.job.Jobs;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject;
import com.obviro.redcell.service.api.IService57;

import java.util.ArrayList;
import java.util.List;

public class ServiceUtil {

    /** Opens a job of the service catalog under the name and returns its id. */
    public static String createJobID(String jobName) {
        return Jobs.createRoot("SC", jobName);
    }

    /** The member services of a service (not their members). */
    public static List<IService57> getAllServiceMembers(IService57 service) {
        return new ArrayList<IService57>(((AdaptiveServiceInvObject) service).getServiceMembers().values());
    }
}
