/*
 * Wraps a FileServerData together with an NVSError response. The two fields are independent, so
 * nothing here stops both or neither from being set; callers check the response to tell them
 * apart.
 */
package com.obviro.nvsi.fileserver.model;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * A file server, or the error that kept it from being read.
 */
public class FileServerParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private FileServerData fileServer;
    private NVSError response;

    public FileServerData getFileServer() {
        return fileServer;
    }

    public void setFileServer(FileServerData fileServer) {
        this.fileServer = fileServer;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
