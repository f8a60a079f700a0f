/*
 * Declares the KPI lookups: values for named KPIs of an entity or of an interface, and the KPI
 * definitions of an entity, each answered with a KPIReturnParams.
 */
package com.obviro.nvsi.performance;

import com.obviro.core.config.annotations.Service;
import java.util.List;

@Service("com.obviro.nvs.performance.KPIServiceImpl")
public interface IKPIService {

    KPIReturnParams getKpiData(String entityId, List<String> kpiNames);

    KPIReturnParams getKpiDefinitions(String entityOID);

    KPIReturnParams getKpiDataByInterface(String interfaceID, List<String> kpiNames);
}
