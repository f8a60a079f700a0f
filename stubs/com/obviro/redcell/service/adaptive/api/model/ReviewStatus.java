// Stand-in for the host platform: the review status of a service, with its code.
package com.obviro.redcell.service.adaptive.api.model;

public enum ReviewStatus {
    NOT_REQUIRED(0), APPROVED(1), REJECTED(2), PENDING(3), SUBMITTIED(4);

    private final int code;

    ReviewStatus(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
