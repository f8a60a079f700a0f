// Stand-in for the host platform: a file's latest version in file management: its name and size.
package com.obviro.redcell.filemanagement;

public class VersionInfo {
    private final String name;
    private final long versionSize;

    public VersionInfo(String name, long versionSize) {
        this.name = name;
        this.versionSize = versionSize;
    }

    public String getName() {
        return name;
    }

    public long getVersionSize() {
        return versionSize;
    }
}
