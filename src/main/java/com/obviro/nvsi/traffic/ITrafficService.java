/*
 * Declares the traffic analysis operations: building PDF and CSV exports, finding the context for
 * an entity or IP address, running a report, reading and saving retention settings and views,
 * registering an exporter, searching, and saving entity info. Exports come back as a string inside
 * a SimpleModelParams. getReport returns its TAResultDTO directly.
 */
package com.obviro.nvsi.traffic;

import com.obviro.core.config.annotations.Service;
import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAContextDataDTO;
import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.api.model.TAResultDTO;
import com.obviro.netflow.api.model.TAViewConfigDTO;
import com.obviro.netflow.business.TACalculationType;
import com.obviro.netflow.business.TADirection;
import com.obviro.netflow.business.TARollupType;
import com.obviro.netflow.business.TASummaryType;
import com.obviro.netflow.business.TimeRange;
import com.obviro.nvsi.traffic.model.TARetentionDTO;
import com.obviro.nvsi.traffic.model.TASearchBundle;
import com.obviro.nvsi.traffic.model.TASearchResult;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import java.util.List;

@Service("com.obviro.nvs.traffic.TrafficServiceImpl")
public interface ITrafficService {

    /**
     * Takes the chart already rendered as image bytes, alongside the chart type and the data.
     */
    SimpleModelParams<String> createPDF(ITrafficDefs.TAChartType taChartType, TAContextDTO cdto, List<TAObjectDTO> data, byte[] byteImage);

    SimpleModelParams<String> createCSV(TAResultDTO dataModel, TAContextDTO cdto, String title, String queryAttrName);

    SimpleModelParams<TAContextDTO> getContextForEntity(String entityOID, String ipAddress, TASummaryType summaryType);

    /**
     * rptType is an ITrafficDefs.TARptType: for example, TOP_10 carries Top and 10, and ALL
     * carries nulls.
     */
    TAResultDTO getReport(TASummaryType summaryType, List<TAContextDataDTO> contextData, ITrafficDefs.TARptType rptType, String qryColumn, TimeRange timeRange, TACalculationType calcType, TARollupType dataPointType, TADirection direction, boolean showPoints);

    SimpleModelParams<TARetentionDTO> getRetentionSettings();

    ReturnParams saveRetentionSettings(TARetentionDTO settings);

    TAViewConfigDTO getTrafficView(String viewOID);

    ReturnParams registerExporter(String oid, boolean register);

    ReturnParams saveTrafficView(TAViewConfigDTO view);

    SimpleModelParams<TASearchBundle> search(String pattern);

    TACalculationType getDefualtCalculationType();

    /**
     * Returns a TARollupType, the same type getReport takes as its dataPointType.
     */
    TARollupType getDataPointTypeForTimeRange(TimeRange timeRange);

    ReturnParams saveEntityInfo(TASearchResult entityData);
}
