// Stand-in for the host platform: an object that goes through review: its review status code is
// 0 not required, 1 approved, 2 rejected, 3 pending or 4 submitted.
package com.obviro.redcell.service.api;

public interface IReviewableObject60 {

    int getReviewStatus();
}
