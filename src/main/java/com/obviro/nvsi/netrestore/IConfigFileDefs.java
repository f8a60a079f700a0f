/*
 * Shares one array of attribute names as an interface constant, which Java makes public, static
 * and final.
 */
package com.obviro.nvsi.netrestore;

public interface IConfigFileDefs {

    /** The attributes read of a stored configuration file (NR_Config). */
    String[] NR_CONFIG_ATTRIBUTES = { "NR_Config_ProjectName", "NR_Config_FileName", "NR_Config_Version",
            "NR_Config_DateStored" };
}
