// Stand-in for the host platform: reads import bundles.
package com.obviro.redcell.interfaces.importer;


import com.obviro.transport.importer.dto.OWImportBundle;
public interface IImportExportService {

    OWImportBundle toModel(String inputData);
}
