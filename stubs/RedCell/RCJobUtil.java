// Stand-in for the host platform: job helpers over the job log.
package RedCell;

import com.obviro.core.job.Jobs;

public final class RCJobUtil {
    private RCJobUtil() {
    }

    public static void JobComplete(String jobId, boolean success) {
        Jobs.close(jobId, success);
    }
}
