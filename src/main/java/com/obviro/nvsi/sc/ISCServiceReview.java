/*
 * Declares the service review operations: reading a service's review tree, submitting several
 * services, changing the review status of several at once, counting services per status, and
 * checking whether submit or approval is allowed. Every method declares NVServiceException, so
 * callers must handle it.
 */
package com.obviro.nvsi.sc;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.redcell.service.adaptive.api.model.ReviewStatus;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.sc.ServiceReview")
public interface ISCServiceReview {

    ServiceTreeNode getReview(String serviceId) throws NVServiceException;

    String submitService(List<String> serviceIds) throws NVServiceException;

    /**
     * Takes a list of oids so that one call changes all of them. The result comes back as params
     * keyed by String.
     */
    SimpleMapModelParams<String, Serializable> updateStatus(List<String> serviceOids, ReviewStatus status, boolean notifyOption) throws NVServiceException;

    Map<ReviewStatus, Integer> getStatusSummaryCounts(String serviceId) throws NVServiceException;

    boolean isSubmitEnabled(String serviceId) throws NVServiceException;

    boolean isAuthorizedForApproval(String serviceId) throws NVServiceException;
}
