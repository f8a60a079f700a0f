/*
 * Lists the service operations that run as jobs, each carrying the display name used for that job.
 */
package com.obviro.nvs.sc;

public enum ServiceActions
{
	DEPLOY("Deploy Service"), UNDEPLOY("Undeploy Service"), DELETE("Delete Service"),
	CLEAN("Clean Service"), SPOOF("Spoof Service"), DEVICE_REDEPLOY("Redeploy Service"),
	RESUME("Resume Service"), SUSPEND("Suspend Service"), RENAME("Rename Service"),
	SUBMIT("Submit Service for Approval");

	/**
	 * ServiceReview.runAction uses this both to build the job id and as the job's name.
	 */
	final String jobName;

	ServiceActions(String jobName)
	{
		this.jobName = jobName;
	}

	public String getJobName()
	{
		return jobName;
	}
}
