/*
 * Turns a traffic result model into a CSV report on a worker thread and announces the outcome.
 * init swaps in the listener's class loader after saving the thread's own. work builds the whole
 * CSV text in memory through createCSVStringFromDataModel, writes it to a job-named file in a temp
 * directory and trims reportName to the bare file name. dispose reports completion and restores
 * the saved loader. The success flag and reportName are the state that work leaves for dispose,
 * and the table has one row per entity and one column per timestamp or aggregate attribute.
 */
package com.obviro.nvs.traffic;

import RedCell.RCJobUtil;

import com.obviro.core.message.OWMSGQuery;
import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAContextDataDTO;
import com.obviro.netflow.api.model.TAFlowDTO;
import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.api.model.TAPointDTO;
import com.obviro.netflow.api.model.TAResultDTO;
import com.obviro.netflow.api.model.TATotalDTO;
import com.obviro.netflow.business.TASummaryType;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.core.threading.NVAbstractRunnable;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class NVTrafficCreateCSVRunnable extends NVAbstractRunnable {

	static final String NAME_STRING = "Name";
	static final String DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS";
	static final String TRAFFIC_CSV_FILENAME = "traffic.csv";
	static final String CONTEXT_SEPARATOR = "-> ";

	static final Logger LOG = Logger.getLogger(NVTrafficCreateCSVRunnable.class);

	/**
	 * Starts true and is cleared by any failing step in work(); dispose() chooses its messages
	 * from it.
	 */
	boolean success = true;
	String jobId;
	/**
	 * Holds a placeholder until work() sets the full path and then trims it to the file name that
	 * dispose() sends.
	 */
	String reportName = "Traffic Report";
	ListenerInfo contextInfo;
	/**
	 * The loader that was on the thread before init() swapped it; it stays null when nothing was
	 * swapped, so dispose() restores nothing.
	 */
	ClassLoader current;
	TAResultDTO dataModel;
	TAContextDTO contextDTO;
	String title;
	String queryAttrName;

	public NVTrafficCreateCSVRunnable(ListenerInfo contextInfo, String jobId, TAResultDTO dataModel, TAContextDTO contextDTO, String title,
			String queryAttrName) {

		super(contextInfo.context);
		this.contextInfo = contextInfo;
		this.jobId = jobId;
		this.dataModel = dataModel;
		this.contextDTO = contextDTO;
		this.title = title;
		this.queryAttrName = queryAttrName;
	}

	@Override
	public void init() {
		// A swap happens only when the listener has its own loader, and the previous loader is
		// saved first so that dispose() can put it back.
		if (contextInfo != null) {
			if (contextInfo.originalLoader != null) {
				current = Thread.currentThread().getContextClassLoader();
				try {
					Thread.currentThread().setContextClassLoader(contextInfo.originalLoader);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void work() {

		try {
			// The CSV text is fully built before any file work, so a failure in the data model
			// lands in the Exception handler without touching the disk.
			String csv = createCSVStringFromDataModel();

			// Resolved from the oware.home system property; a home of /opt/app on a Unix host
			// gives /opt/app/temp/reportfw.
			final String TMP_DIR = System.getProperty("oware.home") + File.separator + "temp" + File.separator + "reportfw";

			// Log the start
			RCJobUtil.LogJobStatus(jobId, "TA_REPORT_CSV", 2, 1);

			// Each job writes its own file, named by its job id.
			reportName = TMP_DIR + File.separator + jobId + "_" + TRAFFIC_CSV_FILENAME;

			File _dir = new File(TMP_DIR);
			// The directory is created only when nothing exists at that path; a plain file there
			// is left alone, and the later PrintWriter call then fails into the Exception handler.
			if (!_dir.isDirectory()) {
				if (!_dir.exists()) {

					// On failure the method returns early with success false, so dispose() still
					// reports the job as failed.
					if (!_dir.mkdirs()) {
						LOG.error("Unable to create Directory: " + TMP_DIR);
						RCJobUtil.LogJobStatus(jobId, "TA_REPORT_PDF", 5, 10, TMP_DIR);
						success = false;
						return;
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug("executeReport() Directory created: " + TMP_DIR);
					}
				}
			}

			if (LOG.isTraceEnabled()) {
				LOG.trace("CSV file name = " + reportName);
			}

			// PrintWriter creates the file or truncates an existing one and writes the text as
			// UTF-8.
			PrintWriter writer = new PrintWriter(reportName, "UTF-8");
			writer.print(csv);
			writer.close();

			if (StringUtils.isNotEmpty(reportName)) {

				success = true;

				// Only the bare file name is kept, for example "job-1.0_traffic.csv"; dispose() sends
				// this name and not the full path.
				int pathSeparator = reportName.lastIndexOf(File.separator);
				if (pathSeparator > -1) {
					reportName = reportName.substring(pathSeparator + 1);
				}
				if (reportName == null) {
					success = false;
				}
			}
			else {
				success = false;
			}

		}
		catch (Exception e) {
			// Any checked or runtime failure while building or writing is logged against the job
			// and marks it failed; the Throwable handler below also catches errors.
			RCJobUtil.LogJobStatus(jobId, "TA_REPORT_CSV", 5, 11, "", e);
			success = false;
		}
		catch (Throwable t) {
			t.printStackTrace();
			success = false;
		}

	}

	@Override
	public void dispose() {
		// Completion is recorded first, and then one of two message sets is sent depending on
		// success; only a successful job also sends the file name.
		RCJobUtil.JobComplete(jobId, success);

		if (success) {
			NVMessaging.sendJobComplete(context, OWMSGQuery.fetchMessage("TA_REPORT_CSV", 12), JobPayload.create(jobId,
					OWMSGQuery.fetchMessage("TA_REPORT_CSV", 13), success));
			NVMessaging.sendReportPDF(context, jobId, OWMSGQuery.fetchMessage("TA_REPORT_CSV", 14), reportName);
		}
		else {
			NVMessaging.sendJobComplete(context, OWMSGQuery.fetchMessage("TA_REPORT_CSV", 15), JobPayload.create(jobId,
					OWMSGQuery.fetchMessage("TA_REPORT_CSV", 13), success));
		}

		// Undoes the class loader swap made in init().
		if (current != null) {
			Thread.currentThread().setContextClassLoader(current);
		}
	}

	/**
	 * Builds a table made of a title row, a header row and one row per entity, then joins it as
	 * CSV. dataPoints is keyed first by column and then by entity name; a column key is a
	 * timestamp in milliseconds as text, or an attribute name for totals. Each object takes the
	 * series, flows or totals branch according to which of those lists is non-empty first.
	 * aggrDataPoints, detailView and attrContext keep the values set by the last object that
	 * reached their branch.
	 */
	private String createCSVStringFromDataModel() {
		List<List<String>> table = new ArrayList<List<String>>();
		Map<String, List<String>> rowsByEntityName = new HashMap<String, List<String>>();
		List<String> entityNames = new ArrayList<String>();
		Map<String, Map<String, Double>> dataPoints = new HashMap<String, Map<String, Double>>();
		List<TAObjectDTO> objectList = dataModel.getObjectList();
		Date pointTime = null;
		Long pointTimeMillis = null;
		Double pointValue = null;
		String entityName = null;
		String attrib = null;
		Map<String, Double> entityPointValues = null;
		List<String> row = null;
		boolean aggrDataPoints = false;
		boolean detailView = false;
		List<TAPointDTO> series = null;
		List<TAFlowDTO> flows = null;
		List<TATotalDTO> totals = null;
		String attrContext = "";

		for (TAObjectDTO objectDTO : objectList) {
			series = objectDTO.getSeries();
			flows = objectDTO.getFlows();
			totals = objectDTO.getTotals();

			entityName = objectDTO.getDisplayName();

			if (objectDTO.getExporter() != null && CollectionUtils.isNotEmpty(series)) {
				// If exporter was set in the object and there is series data present
				// then switch to exporter detail view
				entityName = objectDTO.getExporter().getName();
				detailView = true;
			}

			// If there's data, the entity will also be added to the data points map
			entityNames.add(entityName);
			// Each row starts with the entity name, and value cells are appended later, one per
			// sorted column; a repeated name replaces the earlier row in the map.
			row = new ArrayList<String>();
			row.add(entityName);
			rowsByEntityName.put(entityName, row);

			if (CollectionUtils.isNotEmpty(series)) {
				// Time-series data
				aggrDataPoints = false;
				attrContext = "(" + queryAttrName + ") ";
				for (TAPointDTO pointDTO : series) {
					pointTime = pointDTO.getTime();
					// Series columns are keyed by the point time in milliseconds, so points from
					// different entities at the same instant share one column.
					pointTimeMillis = pointTime.getTime();
					pointValue = pointDTO.getValue();

					updateDataPointsMap(dataPoints, entityName, pointTimeMillis.toString(), pointValue);
				}
			}
			else if (CollectionUtils.isNotEmpty(flows)) {
				// Detail report: time distribution for conversation flows
				detailView = true;
				attrContext = "(" + queryAttrName + ") ";
				aggrDataPoints = false;
				entityNames.clear(); // It's a 'detailed' report; use local entity names
				for (TAFlowDTO flow : flows) {
					entityName = flow.getDisplayName();
					// Several flows can share a display name across time buckets; the name is
					// added once so that the entity keeps a single row.
					if (!entityNames.contains(entityName)) {
						entityNames.add(entityName);
						row = new ArrayList<String>();
						row.add(entityName);
						rowsByEntityName.put(entityName, row);
					}
					pointTimeMillis = flow.getTimeBucket();
					// The value is the flow's total for queryAttrName, or null, which later shows
					// as an empty cell.
					pointValue = getConvDetailDataPoint(flow);

					updateDataPointsMap(dataPoints, entityName, pointTimeMillis.toString(), pointValue);
				}
			}
			else if (CollectionUtils.isNotEmpty(totals)) {
				// Aggregated data for requested context, with no timeseries
				attrContext = "(Aggregate) ";
				aggrDataPoints = true;
				for (TATotalDTO total : totals) {
					attrib = total.getAttributeName();

					// Totals may be Double or Long; a value of any other type throws
					// ClassCastException, which work() reports as a failed job.
					if (total.getValue() instanceof Double) {
						pointValue = (Double) total.getValue();
					}
					else {
						pointValue = new Double((Long) total.getValue());
					}

					updateDataPointsMap(dataPoints, entityName, attrib, pointValue);
				}
			}
			else {
				LOG.error("Malformed traffic data for entity: " + entityName);
			}
		}

		// Sort table columns ASC by timestamp
		List<String> colsList = new ArrayList<String>(dataPoints.keySet());
		// Keys are parsed to Long before sorting because string order would put "1000" before
		// "999"; totals columns keep the key set's unordered iteration.
		if (!aggrDataPoints) {
			List<Long> timesList = new ArrayList<Long>();
			for (String col : colsList) {
				timesList.add(Long.parseLong(col));
			}
			Collections.sort(timesList);
			colsList.clear();
			for (Long time : timesList) {
				colsList.add(time.toString());
			}
		}

		// Add the series data per row (entity)
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STRING);
		List<String> headerRow = new ArrayList<String>(colsList.size());
		headerRow.add(NAME_STRING);
		for (String col : colsList) {
			String colCell = null;
			if (aggrDataPoints == false) {
				// It's a time-series and timestamp in ms used as colName key
				Long time = Long.parseLong(col);
				pointTime = new Date(time);
				colCell = sdf.format(pointTime);
			}
			else {
				// This is totals data, column name contains the attrib name
				colCell = col;
			}
			headerRow.add(colCell);

			// For every column each entity gets exactly one cell, which is empty when the entity
			// has no value there, so all rows stay aligned with the header.
			for (String entity : entityNames) {
				row = rowsByEntityName.get(entity);
				entityPointValues = dataPoints.get(col);
				if (entityPointValues != null && row != null) {
					pointValue = entityPointValues.get(entity);
					if (pointValue == null) {
						row.add("");
					}
					else {
						row.add(pointValue.toString());
					}
				}
			}
		}

		// Title row
		List<String> titleRow = new ArrayList<String>();
		// For example, a limit type T and a limit of 10 give "T 10 "; the text is dropped when it
		// is blank or in a detail view.
		String reportType = contextDTO.getLimitType() + " " + contextDTO.getLimit() + " ";
		if (StringUtils.isEmpty(reportType.trim()) || detailView) {
			reportType = "";
		}

		String contextString = "";
		List<TAContextDataDTO> contextDataList = contextDTO.getContextData();
		TASummaryType summaryType = contextDTO.getSummaryType();
		if (CollectionUtils.isNotEmpty(contextDataList)) {
			for (TAContextDataDTO contextData : contextDataList) {
				if (contextData != null && contextData.getContextValue() != null) {
					// With entries A/x and B/y this builds "A x -> B y -> "; the chomp leaves "A x
					// -> B y ", and a detail view then gives "A x -> B y -> Detail ".
					contextString += contextData.getContextKey() + " " + contextData.getContextValue().getName() + " " + CONTEXT_SEPARATOR;
				}
			}
			contextString = StringUtils.chomp(contextString, CONTEXT_SEPARATOR); // Remove the last separator
			if (detailView) {
				contextString = contextString + CONTEXT_SEPARATOR + "Detail ";
			}
		}
		else if (summaryType != null) {
			// Without context data, the summary type's resource key is made plural, so "Host"
			// becomes "Hosts ".
			contextString = summaryType.getResourceKey() + "s ";
		}

		titleRow.add("Traffic Flow Data for " + reportType + contextString + attrContext + title);
		table.add(titleRow);

		table.add(headerRow);
		// Entity rows follow the HashMap's iteration order, not the order in which the entities
		// were read.
		table.addAll(rowsByEntityName.values());

		String csv = convertTwoDimensionalListToCSVString(table);

		if (LOG.isTraceEnabled()) {
			LOG.trace("CSV file contents: \n" + csv);
		}

		return csv;
	}

	/**
	 * Puts one value into the column's inner map and creates that map on first use; a second value
	 * for the same entity and column overwrites the first.
	 */
	private void updateDataPointsMap(Map<String, Map<String, Double>> dataPoints, String entityName, String columnName, Double pointValue) {
		Map<String, Double> entityPointValues = dataPoints.get(columnName);
		if (entityPointValues == null) {
			entityPointValues = new HashMap<String, Double>();
			dataPoints.put(columnName, entityPointValues);
		}
		entityPointValues.put(entityName, pointValue);
	}

	/**
	 * Scans all of the flow's totals and keeps the last one whose attribute name equals
	 * queryAttrName; returns null when none matches or the flow is null.
	 */
	private Double getConvDetailDataPoint(TAFlowDTO flow) {
		Double retval = null;

		if (flow != null) {
			List<TATotalDTO> totals = flow.getTotals();

			for (TATotalDTO total : totals) {
				if (queryAttrName.equals(total.getAttributeName())) {
					retval = ((Number) total.getValue()).doubleValue();
				}
			}
		}

		return retval;
	}

	// Converts a two dimensional array of strings -e.g. List<List<String>> to a CSV string, using , delimiter
	private String convertTwoDimensionalListToCSVString(List<List<String>> table) {
		String csv = "";

		for (List<String> row : table) {
			for (String cell : row) {
				// Every cell gets a trailing comma, and chomp then strips the last one, so the
				// cells a and b,c give a,"b,c" followed by a newline.
				csv += escapeCSVCell(cell) + ",";
			}
			csv = StringUtils.chomp(csv, ","); // Removes the last comma
			csv += "\n";
		}

		return csv;
	}

	// Quotes a cell holding a comma, quote or line break, doubling any quotes inside it
	private String escapeCSVCell(String cell) {
		// For example, the cell a"b becomes "a""b", and a null cell is returned unchanged.
		if (cell != null && (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0 || cell.indexOf('\r') >= 0)) {
			return "\"" + cell.replace("\"", "\"\"") + "\"";
		}
		return cell;
	}
}
