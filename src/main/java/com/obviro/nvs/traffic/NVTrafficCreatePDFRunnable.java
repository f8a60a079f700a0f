/*
 * Renders traffic objects as a PDF report on a worker thread and announces the outcome. init swaps
 * in the listener's class loader after saving the thread's own. work picks a TAPDFReportUtil
 * renderer by chart type and keeps only the file name from the path it returns. dispose records
 * completion, sends the result messages and restores the saved loader, with success and reportName
 * carrying work's outcome into it.
 */
package com.obviro.nvs.traffic;

import RedCell.RCJobUtil;

import com.obviro.core.message.OWMSGQuery;
import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.business.TAContext;
import com.obviro.netflow.reports.TAPDFReportUtil;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvsi.traffic.ITrafficDefs;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class NVTrafficCreatePDFRunnable extends NVAbstractRunnable
{
    static final Logger LOG = Logger.getLogger(NVTrafficCreatePDFRunnable.class);

	/**
	 * Cleared by an empty result or by any exception in work(); dispose() chooses its messages
	 * from it.
	 */
	boolean success=true;
	String jobId;
	String reportName = "Traffic Report";
	ListenerInfo contextInfo;
	ClassLoader current;
	ITrafficDefs.TAChartType chartType;
	List<TAObjectDTO> data;
	TAContext taContext;
	/**
	 * The chart image passed to every renderer; it is null when the five-argument constructor is
	 * used.
	 */
	byte[] byteImage;

	public NVTrafficCreatePDFRunnable(ListenerInfo contextInfo, String jobId, ITrafficDefs.TAChartType chartType, TAContext taContext, List<TAObjectDTO> data)
	{
		super(contextInfo.context);
		this.contextInfo = contextInfo;
		this.jobId = jobId;
		this.chartType = chartType;
		this.taContext = taContext;
		// The object list is copied into a new ArrayList, so later changes to the caller's list do
		// not reach the report.
		this.data = Lists.newArrayList(data);
	}

	public NVTrafficCreatePDFRunnable(ListenerInfo contextInfo, String jobId, ITrafficDefs.TAChartType chartType, TAContext taContext, List<TAObjectDTO> data, byte[] byteImage)
	{
		super(contextInfo.context);
		this.contextInfo = contextInfo;
		this.jobId = jobId;
		this.chartType = chartType;
		this.taContext = taContext;
		this.data = Lists.newArrayList(data);
		this.byteImage = byteImage;
	}

	@Override
	public void init()
	{
		if(contextInfo != null)
		{
			if(contextInfo.originalLoader != null)
			{
				current = Thread.currentThread().getContextClassLoader();
				try
				{
					Thread.currentThread().setContextClassLoader(contextInfo.originalLoader);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void work()
	{

		try
		{
			// A null chartType throws NullPointerException here, which the Exception handler
			// reports as a failed job.
			switch (chartType) {
				case PIE:
					reportName = TAPDFReportUtil.showPieReport(data, taContext, jobId, byteImage);
					break;
				case BAR:
					reportName = TAPDFReportUtil.showBarReport(data, taContext, jobId, byteImage);
					break;
				case BAR_STACKED:
					reportName = TAPDFReportUtil.showStackedBarReport(data, taContext, jobId, byteImage);
					break;
				// Any chart type other than PIE, BAR and BAR_STACKED gets the series renderer.
				default:
					// Series chart is built from the supplied image
					reportName = TAPDFReportUtil.showSeriesReportWithImage(data, taContext, jobId, byteImage);
					break;
			}

			if(StringUtils.isNotEmpty(reportName))
			{
				success = true;

				// A returned path such as reports/job-7.pdf is cut to job-7.pdf, the name that
				// dispose() sends.
				int pathSeparator = reportName.lastIndexOf(File.separator);
				if (pathSeparator > -1)
					reportName = reportName.substring(pathSeparator + 1);
				if(reportName==null)
				 	success = false;
			}
			else
			{
				success = false;
			}

		} catch (Exception e)
		{
			RCJobUtil.LogJobStatus(jobId, "TA_REPORT_PDF", 5, 11, "", e);
			success=false;
		}catch(Throwable t)
		{
			t.printStackTrace();
			success=false;
		}

	}

	@Override
	public void dispose()
	{
		// Both branches send a job-complete message, and only a successful job also sends the
		// report name.
		RCJobUtil.JobComplete(jobId, success);

		if (success)
		{
			NVMessaging.sendJobComplete(context, OWMSGQuery.fetchMessage("TA_REPORT_PDF", 12), JobPayload.create(jobId, OWMSGQuery.fetchMessage("TA_REPORT_PDF", 13), success));
			NVMessaging.sendReportPDF(context, jobId, OWMSGQuery.fetchMessage("TA_REPORT_PDF", 14), reportName);
		} else
		{
			NVMessaging.sendJobComplete(context, OWMSGQuery.fetchMessage("TA_REPORT_PDF", 15), JobPayload.create(jobId, OWMSGQuery.fetchMessage("TA_REPORT_PDF", 13), success));
		}

		// Restores the loader saved in init(); this is skipped when no swap happened.
		if(current!= null)
		{
			Thread.currentThread().setContextClassLoader(current);
		}
	}
}
