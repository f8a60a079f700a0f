// Stand-in for the host platform: job helpers over the job log.
package RedCell;

import com.obviro.common.utility.OWOID;
import com.obviro.core.job.Jobs;

public final class RCJobUtil {
    private RCJobUtil() {
    }

    public static void JobComplete(String jobId, boolean success) {
        Jobs.close(jobId, success);
    }

    /** A root job of the log category; completionRule (a rule class name) may be null. */
    public static String createRootJob(String logCategory, String name, String completionRule) {
        return Jobs.createRoot(logCategory, name, completionRule);
    }

    /** Keeps a status message (of type status) about the job in the job log. */
    public static void LogJobStatus(String jobId, String category, int status, int msgNum, String msgArg, Object e) {
        LogJobStatus(jobId, category, status, msgNum, msgArg);
    }

    public static void logAudit(int auditCode, OWOID objectOid, String jobId, String owner) {
    }

    public static String createChildJob(String parentJobId, String jobName, String completionRule) {
        return Jobs.createChild(parentJobId, jobName, completionRule);
    }

    public static void logAudit(int auditCode, Object objectOid, String licenseXML, Object details, String owner) {
    }

    public static void LogJobStatus(String id, String category, int status, int failMsgNum) {
        Jobs.log(id, status, category, failMsgNum, null, null);
    }

    public static void LogJobStatus(String jobId, String category, int status, int msgNum, String msgArg) {
        Jobs.log(jobId, status, category, msgNum, new Object[] { msgArg }, null);
    }

    public static String createChildJob(String parentJobId, String jobName) {
        return Jobs.createChild(parentJobId, jobName);
    }
}
