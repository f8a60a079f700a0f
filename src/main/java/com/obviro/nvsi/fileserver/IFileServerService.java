/*
 * Declares the remote operations on file servers. Reads return FileServerParams, which carries
 * either the data or an error. Writes return ModificationParams, ReturnParams or BaseOutParams
 * results. Separate calls cover the internal file server mode and whether it is enabled.
 */
package com.obviro.nvsi.fileserver;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.fileserver.model.FileServerData;
import com.obviro.nvsi.fileserver.model.FileServerParams;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;

import java.util.List;

/**
 * The file servers that devices transfer files with: save, list, test and delete them.
 */
@Service("com.obviro.nvs.fileserver.FileServerServiceImpl")
public interface IFileServerService {

    ReturnParams deleteFileServers(List<String> fileServerOIDs);

    /**
     * The same enable flag applies to every OID in the list.
     */
    ReturnParams enableFileServer(List<String> fileServerOIDs, boolean enable);

    /**
     * Both this and newFileServer return the wrapper, so callers check its response before using
     * the file server data.
     */
    FileServerParams getFileServer(String fileServerOID);

    boolean hasValidFileServers();

    boolean isInternal(String fileServerOID);

    boolean isInternalFileServerMode();

    boolean isNameInUse(boolean isNew, String name, String oid);

    FileServerParams newFileServer();

    ModificationParams saveFileServer(FileServerParams fileServerParams);

    BaseOutParams setInternalFileServerMode(boolean isUsingInternal);

    ReturnParams testFileServer(String fileServerOID);

    /**
     * Tests settings passed in directly, while testFileServer tests a server identified by its
     * OID.
     */
    ReturnParams testFileServerData(FileServerParams fileServerParams);

    /**
     * Returns the bare data beans, not the error-carrying wrapper.
     */
    List<FileServerData> getFileServerDataBeans();

    boolean isInternalFileServerEnabled();
}
