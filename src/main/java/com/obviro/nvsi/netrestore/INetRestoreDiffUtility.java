package com.obviro.nvsi.netrestore;


import java.io.OutputStream;
import java.util.Map;
public interface INetRestoreDiffUtility {

    void diffConfigFileForJSON(String projectName1, String fileName1, String version1, String projectName2, String fileName2, String version2, OutputStream out, Map<String, byte[]> preFetchedFileBytes);
}
