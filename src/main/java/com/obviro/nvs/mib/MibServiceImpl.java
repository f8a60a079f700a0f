/*
 * Serves MIB data held in the shared MibCache. getAllMibs reads every cached MIB file into static
 * lists and into maps keyed by owner and file name. The tree methods later look up those keys and
 * build MibTreeNode hierarchies, with a freshly copied MibNodeData for each node. All state is
 * static and shared by every instance, gated by the mibsLoaded flag, which getAllMibs sets and
 * invalidateMibs clears. SNMP session and read calls go straight to the SnmpDataHelper singleton.
 */
package com.obviro.nvs.mib;

import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.nvsi.mib.IMibService;
import com.obviro.nvsi.mib.MibTreeNodeType;
import com.obviro.nvsi.mib.model.DeviceResultsParams;
import com.obviro.nvsi.mib.model.MibFileData;
import com.obviro.nvsi.mib.model.MibNodeData;
import com.obviro.nvsi.mib.model.MibOwnerInfo;
import com.obviro.nvsi.mib.model.MibServiceParams;
import com.obviro.nvsi.mib.model.MibSizeConstraintData;
import com.obviro.nvsi.mib.model.MibTreeNode;
import com.obviro.nvsi.mib.model.MibValidValueData;
import com.obviro.nvsi.mib.model.MibVariableData;
import com.obviro.nvsi.mib.model.SnmpDeviceAuth;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;
import com.obviro.redcell.rci.snmp.MibRevision;
import com.obviro.redcell.rci.snmp.MibSizeConstraint;
import com.obviro.redcell.rci.snmp.MibValidValue;
import com.obviro.redcell.rci.snmp.MibVariable;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class MibServiceImpl implements IMibService {
  private static MibCache mibCache = MibCache.getInstance();
  /**
   * Summary of each loaded MIB file, in cache order; getAllMibs returns this list itself to
   * callers.
   */
  private static List<MibFileData> mibDataList;
  private static List<MibOwnerInfo> mibOwners;
  /**
   * Maps an owner name to that owner's MibFileData entries, which are the same objects held in
   * mibDataList.
   */
  private static Map<String, List<MibFileData>> mibsForOwners;
  /**
   * Keyed by owner + "%" + file name, so owner A with file B gives "A%B"; the textual and trap
   * maps use the same key.
   */
  private static Map<String, MibNode> mibRootNodes;
  private static Map<String, List<MibNode>> mibTextualNodes;
  private static Map<String, List<MibNode>> mibTrapNodes;
  /**
   * True only after a load that found at least one MIB file without throwing; every tree lookup
   * checks it first.
   */
  private static boolean mibsLoaded;
  private static IComponentManager componentMgr = CmComponentManager.getComponentManager();
  private static final String MIB_KEY_SEPARATOR = "%";

  /**
   * Reads the flag again after getAllMibs because that call leaves it false when the cache is
   * empty or loading throws, and then a NORESULTS error is set instead of a count. When MIBs were
   * already loaded, the status carries neither a count nor an error.
   */
  public MibServiceParams initMibService() {
    MibServiceParams status = new MibServiceParams();
    // Load mibs if not already loaded
    if (!mibsLoaded) {
      List<MibFileData> mibs = getAllMibs();
      if (mibsLoaded) {
        status.setMibsCount(mibs.size());
      } else {
        // Return error message
        status.setResponse(NVSError.create(NVSErrorType.NORESULTS,
            "No MIBs were loaded"));
      }
    }

    return status;
  }

  /**
   * Returns the cached list when loaded; otherwise it rebuilds every collection from scratch, so
   * invalidateMibs followed by this call gives a full reload. An empty cache returns an empty list
   * and leaves the flag false, so the next call tries again. An exception is printed, and the list
   * built so far is returned with the flag still false.
   */
  public List<MibFileData> getAllMibs() {
    if (isMibsLoaded())
      return mibDataList;

    mibDataList = Lists.newArrayList();
    try {
      mibOwners = Lists.newArrayList();
      mibsForOwners = Maps.newHashMap();
      mibRootNodes = Maps.newHashMap();
      mibTextualNodes = Maps.newHashMap();
      mibTrapNodes = Maps.newHashMap();

      List<MibFile> mibFiles = mibCache.getAllMibs();

      if (CollectionUtils.isNotEmpty(mibFiles)) {
        for (MibFile mibFile : mibFiles) {
          MibFileData mibData = new MibFileData();
          mibData.setName(mibFile.getName());
          mibData.setOwner(mibFile.getOwner());
          mibData.setSmiVersion(mibFile.getSmiVersion());
          mibData.setLastUpdated(mibFile.getLastUpdated());
          mibData.setInfoText(getFileInfoText(mibFile));
          mibDataList.add(mibData);

          // Each distinct owner is listed once, detected by calling contains with an owner-only
          // MibOwnerInfo.
          String owner = mibData.getOwner();
          // Add owner to list, if necessary
          if (!mibOwners.contains(new MibOwnerInfo(owner))) {
            try {
              // A failed component lookup does not stop the load: the owner is still listed, with
              // a fixed label for STANDARD and through the owner-only constructor otherwise.
              IComponentProperties compProps = componentMgr.getCompProps(owner);
              mibOwners.add(new MibOwnerInfo(owner, compProps.getName(),
                  compProps.getIcon()));
            } catch (Exception e) {
              // No component properties: use a fixed name for standard MIBs
              if (owner.equals("STANDARD"))
                mibOwners.add(new MibOwnerInfo(owner, "RFC Standard MIBs", null));
              else
                mibOwners.add(new MibOwnerInfo(owner));
            }
          }
          // Add the MIB root node/textual nodes/traps sub-root nodes for later
          // retrieval
          String key = owner + MIB_KEY_SEPARATOR + mibFile.getName();
          // A second file with the same owner and name replaces these three entries, while still
          // being added to both lists.
          mibRootNodes.put(key, mibFile.getRootNode());
          // Stores new lists holding the file's textual conventions and traps, so the maps do not
          // share the MibFile's own list objects.
          mibTextualNodes.put(key,
              Lists.newArrayList(mibFile.getTextualConvensions()));
          mibTrapNodes.put(key, Lists.newArrayList(mibFile.getTraps()));

          // Add the MIB for the owner
          List<MibFileData> ownerMibs = mibsForOwners.get(owner);
          // The first file of an owner creates that owner's list; later files of the same owner
          // append to it.
          if (ownerMibs == null) {
            ownerMibs = Lists.newArrayList();
            mibsForOwners.put(owner, ownerMibs);
          }
          ownerMibs.add(mibData);
        }
        // Mark as loaded
        mibsLoaded = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mibDataList;
  }

  /**
   * Both owner accessors return the shared collections from the last load; invalidateMibs leaves
   * them in place.
   */
  public List<MibOwnerInfo> getMibOwners() {
    return mibOwners;
  }

  public List<MibFileData> getMibsForOwner(String owner) {
    // Returns null for an owner that has no loaded MIB.
    return mibsForOwners.get(owner);
  }

  /**
   * Returns null when MIBs are not loaded or the key is unknown. The root is typed
   * OBJECT_GROUP_NODE, while every descendant is typed OBJECT_NODE.
   */
  public MibTreeNode getRootNode(String owner, String mibFile) {
    String mibKey = owner + MIB_KEY_SEPARATOR + mibFile;
    if (mibsLoaded) {
      // Look up the MIB root
      MibNode mibRoot = mibRootNodes.get(mibKey);
      if (mibRoot != null) {
        // Build the root tree node
        MibTreeNode treeRoot = new MibTreeNode();
        treeRoot.setName(mibRoot.getName());
        treeRoot.setType(MibTreeNodeType.OBJECT_GROUP_NODE);
        treeRoot.setNodeData(createMibNodeData(mibRoot));

        // Build the entire object nodes tree recursively
        buildTreeNode(mibRoot, treeRoot, MibTreeNodeType.OBJECT_NODE);
        return treeRoot;
      }
    }
    return null;
  }

  public List<MibTreeNode> getTextualConventionsNodes(String owner,
      String mibFile) {
    // Always returns a list, which is empty when nothing is loaded or the file has no textual
    // conventions. Each convention becomes its own untyped root, with its descendants typed
    // TEXTUAL_NODE.
    List<MibTreeNode> treeTextNodes = Lists.newArrayList();
    String mibKey = owner + MIB_KEY_SEPARATOR + mibFile;

    if (mibsLoaded) {
      List<MibNode> textNodes = mibTextualNodes.get(mibKey);
      if (CollectionUtils.isNotEmpty(textNodes)) {
        for (MibNode mibTextNode : textNodes) {
          // Build textual node tree
          MibTreeNode textTreeNode = new MibTreeNode();
          textTreeNode.setName(mibTextNode.getName());
          textTreeNode.setNodeData(createMibNodeData(mibTextNode));

          // Build the entire textual nodes tree recursively
          buildTreeNode(mibTextNode, textTreeNode,
              MibTreeNodeType.TEXTUAL_NODE);

          // Add the root of each textual node
          treeTextNodes.add(textTreeNode);
        }
      }
    }
    return treeTextNodes;
  }

  /**
   * Follows the textual-convention pattern: one untyped root per trap, descendants typed
   * TRAP_NODE, and an empty list when nothing matches.
   */
  public List<MibTreeNode> getTrapNodes(String owner, String mibFile) {
    List<MibTreeNode> treeTextNodes = Lists.newArrayList();
    String mibKey = owner + MIB_KEY_SEPARATOR + mibFile;

    if (mibsLoaded) {
      List<MibNode> trapNodes = mibTrapNodes.get(mibKey);
      if (CollectionUtils.isNotEmpty(trapNodes)) {
        for (MibNode mibTrapNode : trapNodes) {
          // Build trap node tree
          MibTreeNode trapTreeNode = new MibTreeNode();
          trapTreeNode.setName(mibTrapNode.getName());
          trapTreeNode.setNodeData(createMibNodeData(mibTrapNode));

          // Build the entire trap nodes tree recursively
          buildTreeNode(mibTrapNode, trapTreeNode, MibTreeNodeType.TRAP_NODE);

          // Add the root of each trap node
          treeTextNodes.add(trapTreeNode);
        }
      }
    }
    return treeTextNodes;
  }

  public boolean isMibsLoaded() {
    return mibsLoaded;
  }

  /**
   * Copies the MibNode subtree under treeNode depth-first, keeping the source child order and
   * giving every descendant the same nodeType. Recursion depth equals the subtree depth.
   */
  private void buildTreeNode(MibNode mibNode, MibTreeNode treeNode,
      MibTreeNodeType nodeType) {
    List<MibNode> children = mibNode.getChildren();
    for (MibNode mibChild : children) {
      // Now build child tree node from the MIB child
      MibTreeNode childNode = new MibTreeNode();
      childNode.setName(mibChild.getName());
      childNode.setType(nodeType);
      childNode.setNodeData(createMibNodeData(mibChild));

      // Add the child tree node
      treeNode.addChild(childNode);

      // Recursively build the remaining MIB tree
      buildTreeNode(mibChild, childNode, nodeType);
    }
  }

  /**
   * Copies the scalar fields one to one and converts variables and valid values into new lists.
   * The size constraint is set only when the node has one; otherwise it keeps the MibNodeData
   * default.
   */
  private MibNodeData createMibNodeData(MibNode mibNode) {
    MibNodeData nodeData = new MibNodeData();

    nodeData.setName(mibNode.getName());
    nodeData.setOid(mibNode.getOID());
    nodeData.setAccess(mibNode.getAccess());
    nodeData.setComment(mibNode.getComment());
    nodeData.setDefaults(mibNode.getDefault());
    nodeData.setDescription(mibNode.getDescription());
    nodeData.setEnterpriseId(mibNode.getEnterpriseId());
    nodeData.setIndexPosition(mibNode.getIndexPosition());
    nodeData.setMetaSyntax(mibNode.getMetaSyntax());
    nodeData.setSyntax(mibNode.getSyntax());
    nodeData.setViewType(mibNode.getViewType());
    nodeData.setStatus(mibNode.getStatus());
    nodeData.setTrapId(mibNode.getTrapId());
    nodeData.setType(mibNode.getType());

    // List of variables
    List<MibVariableData> destVars = Lists.newArrayList();
    List<MibVariable> srcVars = mibNode.getVariables();
    for (MibVariable var : srcVars)
      destVars.add(new MibVariableData(var.getName(), var.getOID()));
    nodeData.setVariables(destVars);

    // List of values
    List<MibValidValueData> destVals = Lists.newArrayList();
    List<MibValidValue> srcVals = mibNode.getValuesConstraint();
    for (MibValidValue val : srcVals)
      destVals.add(new MibValidValueData(val.getName(), val.getValue()));
    nodeData.setValuesConstraints(destVals);

    // Constraint
    MibSizeConstraint constraint = mibNode.getSizeConstraint();
    if (constraint != null)
      nodeData.setSizeConstraint(new MibSizeConstraintData(constraint.getMin(),
          constraint.getMax()));

    return nodeData;
  }

  /**
   * Builds plain text with Description, Contact, Organization, Comments and Revisions sections,
   * each header framed by dashed lines. A null field prints "(None)". Each revision prints its
   * date and description under "==>" markers, and a missing or empty revision list prints "(No
   * Information)".
   */
  private String getFileInfoText(MibFile fileData) {
    StringBuffer formatText = new StringBuffer();
    String line = "--------------------------------------\n";
    String noneText = "(None)\n";
    String noInfoText = "(No Information)\n";

    formatText.append(line);
    formatText.append("Description\n");
    formatText.append(line);
    formatText.append(fileData.getDescription() != null ? fileData
        .getDescription() : noneText);
    formatText.append("\n\n");

    formatText.append(line);
    formatText.append("Contact\n");
    formatText.append(line);
    formatText.append(fileData.getContact() != null ? fileData.getContact()
        : noneText);
    formatText.append("\n\n");

    formatText.append(line);
    formatText.append("Organization\n");
    formatText.append(line);
    formatText.append(fileData.getOrganization() != null ? fileData
        .getOrganization() : noneText);
    formatText.append("\n\n");

    formatText.append(line);
    formatText.append("Comments\n");
    formatText.append(line);
    formatText.append(fileData.getComments() != null ? fileData.getComments()
        : noneText);
    formatText.append("\n\n");

    formatText.append(line);
    formatText.append("Revisions\n");
    formatText.append(line);

    // Revisions
    List<MibRevision> revisions = fileData.getRevisions();
    if (CollectionUtils.isNotEmpty(revisions)) {
      for (MibRevision rev : revisions) {
        formatText.append("==> Date\n");
        formatText.append(rev.getRevision() + "\n");
        formatText.append("==> Description\n");
        formatText.append(rev.getDescription() + "\n\n");
      }
    } else {
      formatText.append(noInfoText);
    }
    return formatText.toString();
  }

  /**
   * Returns true only when the helper call completes without an exception; failures are printed,
   * not rethrown.
   */
  public boolean startContextSession(String deviceOid) {
    boolean success = false;
    try {
      SnmpDataHelper.getInstance().startContextSession(deviceOid);
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return success;
  }

  /**
   * Works like startContextSession, but opens the session from an SnmpDeviceAuth instead of a
   * device OID.
   */
  public boolean startContextSessionForAuth(SnmpDeviceAuth auth) {
    boolean success = false;
    try {
      SnmpDataHelper.getInstance().startContextSession(auth);
      success = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return success;
  }

  /**
   * The read methods call the helper without catching anything, so its exceptions reach the
   * caller.
   */
  public DeviceResultsParams readProperties(List<MibNodeData> mibNodes) {
    return SnmpDataHelper.getInstance().readProperties(mibNodes);
  }

  public DeviceResultsParams readTable(List<MibNodeData> mibNodes) {
    return SnmpDataHelper.getInstance().readTable(mibNodes);
  }

  public DeviceResultsParams readTable(List<MibNodeData> mibNodes,
      List<MibNodeData> indexNodes) {
    return SnmpDataHelper.getInstance().readTable(mibNodes, indexNodes);
  }

  /**
   * Only clears the flag, so tree lookups return null or empty until the next getAllMibs reloads;
   * owner data from the previous load stays readable.
   */
  @Override
  public void invalidateMibs() {
    mibsLoaded = false;
  }
}
