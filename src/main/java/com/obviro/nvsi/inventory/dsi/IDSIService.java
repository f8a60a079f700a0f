package com.obviro.nvsi.inventory.dsi;

import com.obviro.core.config.annotations.Service;
import com.obviro.transport.beans.BeanSummary;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.dsi.DSIServiceImpl")
public interface IDSIService {
    Map<String, BeanSummary> getSummaries(List<String> entityIds);
}
