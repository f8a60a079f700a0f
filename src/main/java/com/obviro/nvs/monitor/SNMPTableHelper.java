/*
 * Resolves SNMP table column settings against a list of MIB files and fills in the OIDs and syntax
 * they imply. validateNode checks a column attribute and uses findColumnNodeForOID and
 * findColumnNodeForName, which search each MIB's tree depth-first and take the first match in list
 * order. Each search resets currentParentNode and then records the matched node's parent in it.
 * getParentNode and the index-type lookup read that field, so its value reflects the most recent
 * search.
 */
package com.obviro.nvs.monitor;

import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.monitor.snmptable.SNMPTableMonitorHelper;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SNMPTableHelper {
	static Logger LOG = OWLog4JUtil.getLogger(SNMPTableHelper.class);

	private MibNode currentParentNode;
	private List<MibFile> mibs;
	private static final String AT_INSTANCE = "@Instance";

	public SNMPTableHelper(List<MibFile> mibs) {
		// Copies the list, so later changes to the caller's list do not affect the searches.
		this.mibs = Lists.newArrayList(mibs);
	}

	public MibNode getParentNode() {
		return currentParentNode;
	}

	private static String getMessage(int msgNum, String... msgParams) {
		return OWMSGQuery.fetchMessageWithSubstitution("PM_MONITOR_SNMP", msgNum, msgParams);
	}
	
	/**
	 * Returns index types only for a new attribute whose OID matches a MIB node; otherwise the
	 * list is empty. Throws with message 1007 when the OID is empty, 1008 when the name is empty,
	 * 1019 when a row identifier name matches no node and 1020 when a foreign key name matches
	 * none.
	 */
	public List<SNMPColumnType> validateNode(SNMPColumnAttribute attr, boolean isNew) throws Exception
	{
		String oid = attr.getOid();
     	List<SNMPColumnType> indexTypes = Lists.newArrayList();
     	
		if (StringUtils.isEmpty(oid))
		{
	     	throw new Exception(getMessage(1007));
		}
		
		if (StringUtils.isEmpty(attr.getName())) 
		{
			throw new Exception(getMessage(1008));
		}
		
		if (isNew) 
		{
			MibNode findNode = findColumnNodeForOID(oid);
	
			if (findNode != null)
			{
				attr.setSyntax(findNode.getSyntax());
				attr.setMetaSyntax(findNode.getMetaSyntax());
				attr.setViewType(findNode.getViewType());
				
				// This must run before the name lookups below, since they reset currentParentNode.
				indexTypes.addAll(SNMPTableMonitorHelper.getIndexTypes(currentParentNode, findNode));
			}
		}
		
		String rowIDName = attr.getRowIdentifierName();
		// @Instance is ok, no row identifier required for a single node view	
		if (!rowIDName.equalsIgnoreCase(AT_INSTANCE)) 
		{
			if (!rowIDName.isEmpty())
			{
				MibNode findNode = findColumnNodeForName(rowIDName);
				
				if (findNode != null)
				{
					attr.setRowIdentifierOID(findNode.getOID());			
					
					String foreignKeyName = attr.getForeignKeyName();
	
					// A foreign key is looked up only when a row identifier was named and found.
					if (!foreignKeyName.isEmpty())
					{
						MibNode findFKNode = findColumnNodeForName(foreignKeyName);
		
						if (findFKNode != null)
						{
							attr.setForeignKeyOID(findFKNode.getOID());
						}
						else
						{
							throw new Exception(getMessage(1020, foreignKeyName));
						}
					}
				}
				else
				{
					throw new Exception(getMessage(1019, rowIDName));
				}
			}
		}
		
		return indexTypes;
	}

	public MibNode findColumnNodeForOID(String pOID) {
		currentParentNode = null;
		MibNode findNode = null;
		if (mibs != null) {
			for (MibFile mib : mibs) {
				MibNode root = mib.getRootNode();
				if (root != null) {
					// The root is passed as its own parent, so a match on the root records the
					// root as the parent.
					findNode = findColumnNode(root, root, pOID, null);
					if (findNode != null)
					{
						return findNode;
					}
				}
			}
		}
		return findNode;	
	}

	public MibNode findColumnNodeForName(String pName) {
		currentParentNode = null;
		MibNode findNode = null;
		
		if (mibs != null) {
			for (MibFile mib : mibs) {
				MibNode root = mib.getRootNode();
				if (root != null) {
					findNode = findColumnNode(root, root, null, pName);
					if (findNode != null)
					{
						return findNode;
					}
				}
			}
		}
		
		return findNode;
	}

	/**
	 * Matches the OID exactly when searchOID is set, otherwise the name ignoring case. Children
	 * are searched in order, and the first match found below wins.
	 */
	private MibNode findColumnNode(MibNode node, MibNode parentNode, String searchOID, String searchName) {
		String nodeOID = node.getOID();
		String nodeName = node.getName();
		MibNode returnNode = null;

        if (searchOID != null)
        {
    		if (nodeOID != null) {
    			if (nodeOID.equals(searchOID)) {
    				currentParentNode = parentNode;
    				return node;
    			}
    		}
        }
        else
        {
        	if (nodeName != null)
        	{
        		if (nodeName.equalsIgnoreCase(searchName))
        		{
        			currentParentNode = parentNode;
        			return node;
        		}
        	}
        }

		List<MibNode> children = node.getChildren();
		for (MibNode child : children) {
			returnNode = findColumnNode(child, node, searchOID, searchName);
			if (returnNode != null) {
				return returnNode;
			}
		}
		return null;
	}
}
