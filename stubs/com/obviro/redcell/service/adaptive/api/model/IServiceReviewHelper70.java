// Stand-in for the host platform: the review of services: submitting them and setting their
// review status.
package com.obviro.redcell.service.adaptive.api.model;

import java.util.List;

public interface IServiceReviewHelper70 {

    /** Whether the service may be submitted for review: it is not waiting for review already. */
    boolean isSubmitEnabled(String serviceId);

    void submitService(List<String> serviceIds, String jobId);

    void updateReviewStatus(List<String> serviceIds, ReviewStatus status);

    /** The service tree for review; null when there is no such service. */
    ServiceNode getAllServiceInfoForReview(String serviceId);
}
