// Stand-in for the host platform: a parsed MIB module, its object tree, textual conventions
// and traps.
package com.obviro.redcell.rci.snmp;

import java.util.ArrayList;
import java.util.List;

public class MibFile {

    private String name;
    private String owner;
    private int smiVersion;
    private String lastUpdated;
    private MibNode rootNode;
    private final List<MibNode> textualConvensions = new ArrayList<MibNode>();
    private final List<MibNode> traps = new ArrayList<MibNode>();
    private String description;
    private String contact;
    private String organization;
    private String comments;
    private final List<MibRevision> revisions = new ArrayList<MibRevision>();

    public MibFile(String name, String owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public int getSmiVersion() {
        return smiVersion;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public MibNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(MibNode rootNode) {
        this.rootNode = rootNode;
    }

    public List<MibNode> getTextualConvensions() {
        return textualConvensions;
    }

    public List<MibNode> getTraps() {
        return traps;
    }

    public String getDescription() {
        return description;
    }

    public String getContact() {
        return contact;
    }

    public String getOrganization() {
        return organization;
    }

    public String getComments() {
        return comments;
    }

    public List<MibRevision> getRevisions() {
        return revisions;
    }
}
