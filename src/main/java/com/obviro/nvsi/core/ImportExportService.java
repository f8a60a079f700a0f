package com.obviro.nvsi.core;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.core.model.ImportExportType;

import java.io.Serializable;
import java.util.List;

/**
 * Exports entities and artifacts of a type to a file that is fetched back at the returned URL,
 * and imports them from the content at a URL.
 */
@Service("com.obviro.nvs.core.ImportExportServiceImpl")
public interface ImportExportService {

    <T extends Serializable> ImportExportResult importFromURL(ImportExportType type, String xmlUrl);

    <T extends Serializable> ImportExportResult export(ImportExportType type, List<String> oids);
}
