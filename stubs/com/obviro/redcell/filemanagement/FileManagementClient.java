// Stand-in for the host platform: file management, the versioned store of files by project and
// name. The contents are kept in memory; each saved version is also kept in the object store as a
// FileVersion when an object store client is given.
package com.obviro.redcell.filemanagement;

import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.runtime.OWSet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileManagementClient {
    static final String SUFFIX = "$$$";
    private static final FileManagementClient CLIENT = new FileManagementClient();

    /** The versions of each file, oldest first, by project and name. */
    private final Map<String, List<Stored>> files = new LinkedHashMap<String, List<Stored>>();

    private static final class Stored {
        final FileVersion bean;
        final byte[] bytes;

        Stored(FileVersion bean, byte[] bytes) {
            this.bean = bean;
            this.bytes = bytes;
        }
    }

    public static FileManagementClient getInstance() {
        return CLIENT;
    }

    public static FileManagementClient getInstance(boolean readOnly) {
        return CLIENT;
    }

    private static String name(String fileName) {
        return fileName.endsWith(SUFFIX) ? fileName.substring(0, fileName.length() - SUFFIX.length()) : fileName;
    }

    private static String key(String projectName, String fileName) {
        return projectName + "|" + name(fileName);
    }

    /** Stores the bytes as the file's next version; returns that version. */
    public String saveFile(FileKeyInfo info, byte[] bytes, IOWBOMClient bom) throws FileManagementException {
        String name = name(info.getFileName());
        FileVersion bean;
        synchronized (files) {
            List<Stored> versions = files.computeIfAbsent(key(info.getProjectName(), name), k -> new ArrayList<Stored>());
            bean = new FileVersion(info.getProjectName(), name + SUFFIX, versions.size() + 1);
            versions.add(new Stored(bean, bytes == null ? new byte[0] : bytes.clone()));
        }
        if (bom != null) {
            bom.commitObject(bean);
        }
        return String.valueOf(bean.getVersion());
    }

    /** Stores the file; without one, the file at the path that the key names, under its own name. */
    public String saveFile(FileKeyInfo info, File file, IOWBOMClient bom) throws FileManagementException {
        File source = file != null ? file : new File(info.getFileName());
        try {
            return saveFile(new FileKeyInfo(info.getProjectName(), source.getName()), Files.readAllBytes(source.toPath()),
                    bom);
        } catch (IOException e) {
            throw new FileManagementException("Cannot read " + source + ": " + e.getMessage());
        }
    }

    /** The bytes of that version of the file; FileManagementException when there is none. */
    public byte[] getFileBytes(FileKeyInfo info, String version, IOWBOMClient bom) throws FileManagementException {
        synchronized (files) {
            for (Stored stored : files.getOrDefault(key(info.getProjectName(), info.getFileName()),
                    Collections.<Stored>emptyList())) {
                if (String.valueOf(stored.bean.getVersion()).equals(version)) {
                    return stored.bytes.clone();
                }
            }
        }
        throw new FileManagementException("No version " + version + " of " + info.getProjectName() + info.getFileName());
    }

    /** Whether the version holds binary content (a zero byte). */
    public boolean isConfigBinary(String fileVersionOID) throws FileManagementException {
        synchronized (files) {
            for (List<Stored> versions : files.values()) {
                for (Stored stored : versions) {
                    if (stored.bean.getHandle().getOID().equals(fileVersionOID)) {
                        for (byte b : stored.bytes) {
                            if (b == 0) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            }
        }
        throw new FileManagementException("No file version " + fileVersionOID);
    }

    /** The latest version of each file of the project. */
    public OWSet<VersionInfo> getVersionInfoForDevice(String projectName) throws FileManagementException {
        OWSet<VersionInfo> infos = new OWSet<VersionInfo>(VersionInfo.class);
        synchronized (files) {
            for (List<Stored> versions : files.values()) {
                Stored latest = versions.get(versions.size() - 1);
                if (latest.bean.getProjectName().equals(projectName)) {
                    infos.add(new VersionInfo(name(latest.bean.getFileName()), latest.bytes.length));
                }
            }
        }
        return infos;
    }

    /**
     * The host answers the SQL statements that delete the version; the stand-in keeps no SQL
     * store, so it removes the version (content and object) at once and answers no statement.
     */
    public List<String> deletePassThrough(String projectName, String fileName, int version) {
        List<FileVersion> removed = new ArrayList<FileVersion>();
        synchronized (files) {
            List<Stored> versions = files.get(key(projectName, fileName));
            if (versions != null) {
                for (Stored stored : versions) {
                    if (stored.bean.getVersion() == version) {
                        removed.add(stored.bean);
                    }
                }
                versions.removeIf(stored -> stored.bean.getVersion() == version);
            }
        }
        OWBOMEJBOptimisticClient.getBOMClient().deleteObjects(removed);
        return new ArrayList<String>();
    }
}
