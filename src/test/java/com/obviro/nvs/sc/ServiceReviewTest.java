/*
 * Takes one new service through review. The service is submitted as a job, then approved directly,
 * and its per-status counts are read back after each step. The test then checks the previews,
 * which are published on the preview topic and not returned by the call.
 */
package com.obviro.nvs.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.sc.ISCServiceReview;
import com.obviro.nvsi.sc.ISCTopics;
import com.obviro.nvsi.sc.model.PreviewPayload;
import com.obviro.redcell.service.adaptive.api.model.ReviewStatus;
import com.google.common.collect.Lists;

import java.util.Map;

import org.junit.Test;

public class ServiceReviewTest {

    @Test
    public void aServiceIsSubmittedApprovedAndPreviewed() throws Exception {
        ISCServiceReview review = WebAppServer.service(ISCServiceReview.class);
        String service = Services.create("def-review", false);
        // A new service that has never been submitted can be submitted.
        assertTrue(review.isSubmitEnabled(service));

        assertTrue(WebAppServer.awaitJob(review.submitService(Lists.newArrayList(service))).isSuccess());
        assertEquals(Integer.valueOf(1), review.getStatusSummaryCounts(service).get(ReviewStatus.SUBMITTIED));
        // Once the service is submitted, submitting it again is disabled.
        assertFalse(review.isSubmitEnabled(service));

        // updateStatus works directly, not as a job, so the counts read just after it already show
        // the change.
        review.updateStatus(Lists.newArrayList(service), ReviewStatus.APPROVED, false);
        Map<ReviewStatus, Integer> counts = review.getStatusSummaryCounts(service);
        assertEquals(Integer.valueOf(1), counts.get(ReviewStatus.APPROVED));
        assertEquals(Integer.valueOf(0), counts.get(ReviewStatus.SUBMITTIED));

        assertEquals(service, review.getReview(service).getOid());
        // getReview publishes on the preview topic in order: first a payload for the one service,
        // then a complete payload holding the previews keyed by service OID.
        assertEquals(service, ((PreviewPayload) WebAppServer.awaitTopic(ISCTopics.PREVIEW_TOPIC)).getServiceOID());
        PreviewPayload all = (PreviewPayload) WebAppServer.awaitTopic(ISCTopics.PREVIEW_TOPIC);
        assertTrue(all.isComplete());
        assertTrue(all.getPreviews().containsKey(service));
    }

    @Test
    public void anUnknownServiceCountsNothing() throws Exception {
        Map<ReviewStatus, Integer> counts = WebAppServer.service(ISCServiceReview.class).getStatusSummaryCounts("no-such-service");
        // The count map holds all five review statuses even for an unknown service, each with the
        // value zero.
        assertEquals(5, counts.size());
        assertFalse(counts.values().stream().anyMatch(count -> count != 0));
    }
}
