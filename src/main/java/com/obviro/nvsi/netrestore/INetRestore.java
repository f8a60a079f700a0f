/*
 * Declares lookups and edits of stored configuration files. These list recent or top configs,
 * check whether a version is binary, delete, export and import files, and read and save a file's
 * text. They also find a config bean, either by label and equipment or by equipment, file name and
 * version; the two getConfigBeanFor overloads differ only in how the file is named.
 */
package com.obviro.nvsi.netrestore;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;

import java.util.List;

/**
 * The stored configuration files of devices, their versions and labels.
 */
@Service("com.obviro.nvs.netrestore.NetrestoreServiceImpl")
public interface INetRestore {

    List<BeanEntity> getConfigs(int count, String equipmentOid);

    List<String> getRecentConfigURLs(String oid);

    List<BeanEntity> getTopConfigs(int max);

    boolean isConfigBinary(String fileVersionOID);

    ReturnParams deleteConfigFiles(List<String> configOIDs);

    ReturnParams getLabelEntities();

    ReturnParams getConfigBeanFor(String labelOID, String equipmentOID);

    ReturnParams getConfigBeanFor(String equipmentOid, String fileName, int version);

    ImportExportResult exportConfigFile(String configOID, boolean deleteAfterExport);

    ImportExportResult importConfigFile(String equipmentOID, String configFileURL);

    ReturnParams getConfigFile(String entityID);

    ReturnParams saveConfigFile(String oid, String configText);
}
