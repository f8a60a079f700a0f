// Stand-in for the host platform: the topics that messages are sent to.
package com.obviro.netview.messaging;

public final class DestinationTopics {
    public static final String NOTIFICATION_USER = "notification.user";
    public static final String NOTIFICATION_ALL = "notification.all";
    public static final String NOTIFICATION_ADMINS = "notification.admins";
    public static final String REPORT_PDF_GENERATED = "report.pdf.generated";
    public static final String JOB_STARTED = "job.started";
    public static final String JOB_COMPLETE = "job.complete";
    public static final String ACTION_COMPLETE = "action.complete";

    private DestinationTopics() {
    }
}
