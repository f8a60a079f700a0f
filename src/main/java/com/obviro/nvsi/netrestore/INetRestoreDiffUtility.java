/*
 * Declares one call that compares two stored file versions, each named by project name, file name
 * and version string. It writes to the given OutputStream and takes a map of pre-fetched file
 * bytes.
 */
package com.obviro.nvsi.netrestore;

import com.obviro.core.config.annotations.Service;

import java.io.OutputStream;
import java.util.Map;

/**
 * The diff of two stored configuration file versions, asked for in-process by the host's web tier.
 */
@Service("com.obviro.nvs.netrestore.NetrestoreConfigFileUtil")
public interface INetRestoreDiffUtility {

    void diffConfigFileForJSON(String projectName1, String fileName1, String version1, String projectName2, String fileName2, String version2, OutputStream out, Map<String, byte[]> preFetchedFileBytes);
}
