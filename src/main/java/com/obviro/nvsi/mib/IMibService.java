/*
 * Declares MIB access: loading state and counts, listing MIB files and owners, and fetching tree,
 * textual-convention and trap nodes for an owner's file. It also opens a session for a device or
 * for SNMP credentials, and reads values or tables for given nodes.
 */
package com.obviro.nvsi.mib;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.mib.model.DeviceResultsParams;
import com.obviro.nvsi.mib.model.MibFileData;
import com.obviro.nvsi.mib.model.MibNodeData;
import com.obviro.nvsi.mib.model.MibOwnerInfo;
import com.obviro.nvsi.mib.model.MibServiceParams;
import com.obviro.nvsi.mib.model.MibTreeNode;
import com.obviro.nvsi.mib.model.SnmpDeviceAuth;

import java.util.List;

@Service("com.obviro.nvs.mib.MibServiceImpl")
public interface IMibService {

    MibServiceParams initMibService();

    List<MibFileData> getAllMibs();

    List<MibOwnerInfo> getMibOwners();

    List<MibFileData> getMibsForOwner(String owner);

    MibTreeNode getRootNode(String owner, String mibFile);

    List<MibTreeNode> getTextualConventionsNodes(String owner, String mibFile);

    List<MibTreeNode> getTrapNodes(String owner, String mibFile);

    boolean isMibsLoaded();

    boolean startContextSession(String deviceOid);

    boolean startContextSessionForAuth(SnmpDeviceAuth auth);

    DeviceResultsParams readProperties(List<MibNodeData> mibNodes);

    DeviceResultsParams readTable(List<MibNodeData> mibNodes);

    /**
     * Overload of readTable that also passes index nodes alongside the value nodes.
     */
    DeviceResultsParams readTable(List<MibNodeData> mibNodes, List<MibNodeData> indexNodes);

    void invalidateMibs();
}

