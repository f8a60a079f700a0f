/*
 * Manages user groups stored as RC-Role inventory objects, which UserMgmtDBHelper converts to and
 * from RCUserGroup. Name checks and member lookups query beans through the BOM client, while group
 * objects are read and saved through the injected IDSObjectMgr57. createGroup builds an object in
 * memory only, and saveGroup is what persists it, so a new group needs both calls. Most failures
 * are logged and reported as a null or empty result, or as an error response inside the returned
 * params, rather than thrown.
 */
package com.obviro.nvs.inventory.usermgmt;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMQueryByOWOIDs;
import com.obviro.nvsi.inventory.usermgmt.IGroupService;
import com.obviro.nvsi.inventory.usermgmt.RCUserGroup;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.inventory.user.RoleObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWVector;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.log4j.Logger;

public class GroupServiceImpl implements IGroupService {

	private static Logger log = Logger.getLogger(GroupServiceImpl.class);
	/**
	 * Filled by the binder; used for the name-count query and for loading user beans in
	 * getMembers.
	 */
	@Inject
    private IOWBOMClient bom;
	/**
	 * Filled by the binder; loads, saves and deletes the RC-Role objects backing groups.
	 */
	@Inject
	private IDSObjectMgr57 dsObjectMgr;

	/** {@inheritDoc} */
	@Override
	public RCUserGroup createGroup(String groupName) {
		log.debug("createGroup()");
		
		RCUserGroup groupObj = new RCUserGroup(groupName);
		
		// A new group starts with the initial permission list from UserMgmtDBHelper and has no OID
		// until saved.
		groupObj.setPermissions(UserMgmtDBHelper.getInitialFunctionalPermissions());
		
		return groupObj;		
	}	
	
	/**
     * Creates a new group or updates the description of an existing group.
     *
     * @param groupName a {@link java.lang.String} object.
     * @param description a {@link java.lang.String} object.
     * @return a {@link com.obviro.nvsi.transport.ModificationParams} object.
     */
	public ModificationParams createOrUpdateGroup(String groupName, String description) {
		// If the name is in use but the group cannot be loaded, an empty ModificationParams is
		// returned and nothing is saved.
		if (isGroupNameInUse(groupName)) {
			// get the group
			final RCUserGroup group = getGroup(groupName);
			if (group != null) {
				// update description of the existing group
				group.setDescription(description);
				return saveGroup(group);
			} else {
				return new ModificationParams();
			}
		} else {
			// if group doesn't exist create it then set the description and save it to the DB
			final RCUserGroup group = createGroup(groupName);
			group.setDescription(description);
			return saveGroup(group);
		}
	}	

	/** {@inheritDoc} */
	@Override
	public RCUserGroup getGroup(String groupName) {
		if (log.isDebugEnabled()) {
			log.debug("getGroup() : " + groupName);
		}
		
		RCUserGroup group = null;
		try {
			// The name is first resolved to an OID; a null OID logs a warning and the method
			// returns null.
			String groupOid = UserMgmtDBHelper.getGroupOid(groupName);
			if (groupOid != null) {
				// RC-Role objects are cast to RoleObject before UserMgmtDBHelper turns them into
				// an RCUserGroup.
				RoleObject invObj = (RoleObject)dsObjectMgr.getInvObject("RC-Role", groupOid);
				if (invObj != null) {
					group = UserMgmtDBHelper.transformGroupInvObject(invObj);
				}
			} else {
				log.warn("Group not found: " + groupName);
			}
		} catch (InvException e) {
			log.error(e, e);
		}
		return group;
	}


	/**
     * Deletes a group given the group name.
     *
     * @param groupName
     * @return - ReturnParams for this transaction.
     */
	public ReturnParams deleteGroup(String groupName) {
		if (log.isDebugEnabled()){
			log.debug("deleteGroup() :" + groupName);
		}
		
		ReturnParams retParams = new ReturnParams();
		
		try{
			// Any exception leaves retParams as the fresh object, with a DELETE_FAILED response
			// carrying the exception message.
			retParams = UserMgmtDBHelper.dbDeleteGroup(dsObjectMgr, groupName);
		} catch (Exception e){
			e.printStackTrace();
			retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
		}
		
		return retParams;
	}
   
   /**
	 * Saves a new or modified group.
	 * 
	 * @param rcGroup modified or new objects to be saved.
	 * @return ModificationParams
	 */
	@Override
	public ModificationParams saveGroup(RCUserGroup rcGroup) {
		if (log.isDebugEnabled()) {
			log.debug("saveGroup() : " + rcGroup.getName());
		}

		final ModificationParams retVal = new ModificationParams();
		// The duplicate check applies only to groups without an OID, which are new ones. For
		// example, saving a freshly created "Ops" while an "Ops" role exists returns a Duplicate
		// Name error and stores nothing, whereas a loaded group with an OID is saved under its
		// existing name.
		if (rcGroup.getOid() == null && doesGroupNameExist(rcGroup.getName())) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Duplicate Name"));
			retVal.addMessage("UserId", "User Group (" + rcGroup.getName() + ") already exists");
			return retVal;
		}
		
		try {
			// On success retVal is returned with no response set; an InvException is recorded as
			// an ERROR response and logged.
			final RoleObject userObject = UserMgmtDBHelper.transformGroupDTO(rcGroup);
			dsObjectMgr.saveInvObject(userObject);
		} catch (InvException e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
			log.error("Exception saving group: ", e);
		}

		return retVal;
	}	
  
	public List<String> getMembers(String groupName) {
		List<String> retList = Lists.newArrayList();
		
		if (log.isDebugEnabled()){
			log.debug("getMembers():" + groupName);
		}
				
		//XXX: Use a better query approach here
		try {
			System.out.println("GroupServiceImpl.getMembers() -- querying user beans");
			// Every user bean is loaded by OID and its roles are scanned, so the cost grows with
			// the number of users times roles per user.
			List<String> userOids = UserMgmtDBHelper.getAllUserOids();
			List<IOWBean> results = BOMUtil.results(bom, new OWBOMQueryByOWOIDs(userOids, "com.obviro.oware.core.usermanagement.OWUser", true));
			
			for (IOWBean user : results) {
				OWVector assignedGroups =((OWUser)user).getRoles();
				if (assignedGroups != null) {
					for (Object group : assignedGroups) {
						String name = ((OWRole)group).getName();
						// Role names are matched exactly; for example, a user holding roles A and
						// B is listed when groupName is "B".
						if (groupName.equals(name)){
							retList.add(((OWUser)user).getUserId());
						}
					}
				}
			}
		} catch (Exception e) {
			log.error(e, e);
		}
		
		return retList;
	}

	public List<RCUserGroup> getAllGroups() {
        if (log.isDebugEnabled()) {
            log.debug("getAllUsers()");
        }
        
        final List<RCUserGroup> retList = Lists.newArrayList();
        
        final List<String> groupOids = UserMgmtDBHelper.getAllGroupOids();
        // A null or empty OID list returns an empty list without querying the inventory.
        if (groupOids != null && !groupOids.isEmpty()) {
			try {
				List<IInvObject54> invObjects = dsObjectMgr.getInvObjects("RC-Role", groupOids);
				for(IInvObject54 invObj : invObjects) {
					retList.add(UserMgmtDBHelper.transformGroupInvObject((RoleObject)invObj));
				}
			} catch (InvException e) {
				// On an inventory error the list is cleared, so no partial list is returned.
				retList.clear();
				log.error(e, e);
			}
        }
		
		return retList;
	}
	
	public List<FunctionalPerm> getPermissions(String groupName) {
		if (log.isDebugEnabled()) {
			log.debug("getPermissions() : " + groupName);
		}

		return UserMgmtDBHelper.getGroupFunctionalPermissions(groupName);
	}

	public FunctionalPerm getPermission(String groupName, String permName) {
		if (log.isDebugEnabled()) {
			log.debug("getPermission() : " + groupName + ", " + permName);
		}

		final List<FunctionalPerm> allPerms = UserMgmtDBHelper.getGroupFunctionalPermissions(groupName);
		// The group's own entry is found by equality with the FunctionalPerm.get(permName) probe
		// and returned from the group's list.
		return allPerms.get(allPerms.indexOf(FunctionalPerm.get(permName)));
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isGroupNameInUse(String groupName) {		
		return doesGroupNameExist(groupName);
	}	
	
	//check uniqueness of groupName
	private boolean doesGroupNameExist(String groupName) {
		if (log.isDebugEnabled()) {
			log.debug("doesGroupNameExist()" + groupName);
		}
		
		boolean retVal = false;
		
		// Counts OWRole beans whose Name equals groupName; any count above zero means the name is
		// taken, and a query error is logged and reported as false.
		final OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.oware.core.usermanagement.OWRole", false);
		try {
		query.addAttribValueOperator(new OWBOMAttribValueOperator("Name", "=", groupName));
			if (bom.getCount(query) > 0) {
				retVal = true;
			}
		} catch (Exception e) {
            log.error(e, e);
        }
		
		return retVal;		
	}
}
