/*
 * Manages users for the inventory layer: it builds, loads, saves, deletes and lists user records,
 * and runs account control commands. Reads go through UserMgmtDBHelper to turn a user id or
 * numeric uid into an OID. A lightweight UserObject is then loaded through a fresh InvTxn on the
 * injected BOM client and transformed into an RCUser. Writes go the other way: an RCUser is
 * transformed into a UserObject and saved through the injected object manager. Disable, reset
 * password and unlock all share executeUserControl, which checks the caller's access before
 * calling OWSecurityAPI.
 */
package com.obviro.nvs.inventory.usermgmt;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.domain.IEventPublisher;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.core.security.OWSecurityException;
import com.obviro.core.usermanagement.IRoleService;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.PermissionUtil;
import com.obviro.nvsi.inventory.usermgmt.IUserService;
import com.obviro.nvsi.inventory.usermgmt.RCUser;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;
import com.obviro.redcell.inventory.base.InvTxn;
import com.obviro.redcell.inventory.user.UserObject;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserServiceImpl implements IUserService
{
    private static Logger log = Logger.getLogger(UserServiceImpl.class);
	
	/**
	 * Filled in by the binder's injection; used for queries, counts, deletes and the lightweight
	 * user loads.
	 */
	@Inject
	private IOWBOMClient bom;
	
	/**
	 * Saves transformed UserObjects and bulk-loads users by OID in getAllUsers.
	 */
	@Inject
	private IDSObjectMgr57 dsObjectMgr;
	
	/**
	 * Builds an RCUser in memory only, without writing anything. Every existing group starts as
	 * available and none as assigned. User permissions come from the initial set, while effective
	 * permissions start empty.
	 */
	@Override
	public RCUser createUser(String id)
	{
        if(log.isDebugEnabled())
            log.debug("createUser(): " + id);
		
		RCUser userObj = new RCUser(id);
		
		userObj.setAvailableGroups(UserMgmtDBHelper.getAllGroupNames());
		userObj.setAssignedGroups(new ArrayList<String>());
		
	    // Set the bean permissions
		userObj.setUserPermissions( UserMgmtDBHelper.getInitialFunctionalPermissions() );
		userObj.setEffectivePermissions(new ArrayList<FunctionalPerm>());
	

	    return userObj;
	}


	/**
	 * Returns null both when the id has no OID and when loading or transforming throws. Exceptions
	 * are only logged, so callers cannot tell a missing user from a failure.
	 */
	@Override
	public RCUser getUser(String id)
	{
        if(log.isDebugEnabled())
            log.debug("getUser(): " + id);
		
		RCUser rcUser=null;
		
		try{
		
		String userOid=UserMgmtDBHelper.getUserOid(id);
		if (userOid!=null)
		{
			UserObject invObj=getUserObjectLight(userOid);
			if (invObj!=null)
			{
			 rcUser=UserMgmtDBHelper.transformUserInvObject( invObj );
		    }
			
		}
		else
		{
			log.warn("User not found: "+id);
		}
	}
	  catch(Exception ex)
		{
		log.error(ex,ex);
		 
		}
		
		return rcUser;
	}


	/**
	 * Looks up by numeric uid first and falls back to getUser with the string id only when the uid
	 * has no OID. If the uid resolves but loading fails, no fallback is tried and null is
	 * returned.
	 */
	@Override
	public RCUser findUser(long uid, String userId) {
        if(log.isDebugEnabled())
            log.debug("findUser(): " + uid);
        
        RCUser rcUser=null;
        
        try
        {
        	 
        	String userOid = UserMgmtDBHelper.getUserOid(uid);
    		if (userOid!=null)
    		{
            
                UserObject invObj=getUserObjectLight(userOid);
                if (invObj!=null)
                {
                rcUser=UserMgmtDBHelper.transformUserInvObject( invObj );
                }
                return rcUser;
        } else
        {
        	return getUser(userId);
        }	
            
       }
      catch(Exception ex)
      {
    	  log.error(ex,ex);
     
      }
      return rcUser;
    	
    }


	/**
	 * The TRUE argument asks UserObject for the lightweight load. Each call opens its own InvTxn
	 * on the shared BOM client.
	 */
	private UserObject getUserObjectLight(String userOid) throws Exception
	{
		// Lightweight load of the user object
		return new UserObject(userOid, new InvTxn(bom),Boolean.TRUE);
	}


	/**
	 * Steps run in this order: reference check, domain access removal, BOM delete, then functional
	 * permission delete. An unknown id or a referenced user gives DELETE_FAILED before anything is
	 * removed.
	 */
	@Override
	public ReturnParams deleteUser(String id)
	{
        if(log.isDebugEnabled())
            log.debug("deleteUser(): " + id);
		
		ReturnParams retParams=new ReturnParams();
		try
		{
			String userOid=UserMgmtDBHelper.getUserOid(id);
			if (userOid!=null)
			{
		 
				IAssociationHelper57 assocHelper=Factory.getInstance(IAssociationHelper57.class);
				// Deletion goes ahead only if the association framework allows it for this OID.
				if (assocHelper.canEntityBeDeleted(userOid))
				{
					// A failure to remove domain associations is logged and ignored, so the user
					// record is still deleted.
					try{
						IUserDomainAccessService domainAccessService=Factory.getInstance(IUserDomainAccessService.class);
						domainAccessService.deleteByUserOid(userOid);
					}
					catch(Throwable t)
					{
						log.warn("Error removing Domain Associations: "+t.getMessage(),t);
					}
					// Now delete the BOM object
					OWBOMQueryByAttribs query= new OWBOMQueryByAttribs(OWUser.class.getName(),false);
					query.addAttribValueOperator(new OWBOMAttribValueOperator("UserId", "=", id));
					bom.deleteObjects(bom.getObjects(query).getReturnObjects());
					
					// The ReturnParams from the permission delete replaces the empty one, so its
					// response becomes this method's result.
					retParams=UserMgmtDBHelper.deleteFunctionalPermissions(id,false);
				}
				
				else
				{
					retParams.setResponse(NVSError.create(
							NVSErrorType.DELETE_FAILED, "User being referenced. Cannot delete."));
				}
			}
			else
			{
				retParams.setResponse(NVSError.create(
						NVSErrorType.DELETE_FAILED, "Could not find user: "+id));
			}

		}
		catch(Exception ex)
		{
			// Any exception, including one raised after the BOM delete has already run, becomes
			// DELETE_FAILED with the exception's message. Earlier steps are not undone here.
			log.error("", ex);		 
			retParams.setResponse(NVSError.create(
					NVSErrorType.DELETE_FAILED,ex.getMessage(),ex)); 
		}
		return retParams;
		}


	@Override
	public ModificationParams saveUser(RCUser bean)
	{
        if(log.isDebugEnabled())
            log.debug("saveUser(): " + bean.getUserId());
		
		
		ModificationParams retVal =  new ModificationParams();
		
		 // A null OID marks a new user. Only new users are checked for a duplicate UserId, and a
		 // duplicate returns before any save with a field message keyed "UserId".
		 if (bean.getOid() == null) {
			if (doesUserIdExist(bean.getUserId()))
			 {
	         retVal.setResponse(NVSError.create(
	                NVSErrorType.ERROR, "Duplicate Name"));
	         retVal.addMessage("UserId","User Id ("+bean.getUserId() + ") already exists");
		     return retVal;
			 }
		 }
		
		try{
			UserObject userObject=UserMgmtDBHelper.transformUserDTO(bean);
			
			IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(userObject);
			// Only a validation result of error severity sets an error response. A lower-severity
			// result leaves the response empty, so the save counts as a success.
			if(validation.isErrorSeverity())
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getMessageText()));
				
		}
		catch(InvException e) 
		{
			log.error("Exception saving user: ",e);
			 retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception",e));
		}
		
		
		return retVal;
	}


	@Override
	public List<String> getAssignedGroups(String id)
	{
		
		// Resolves the OID through the core user service, then asks the role service for role
		// names. Any throwable prints a stack trace and returns null.
		try{
		IRoleService roleService=Factory.getInstance(IRoleService.class);
		com.obviro.core.usermanagement.IUserService userService=Factory.getInstance(com.obviro.core.usermanagement.IUserService.class);
		String oid=userService.findOidByUserId(id);
		return roleService.findRoleNamesByUserOid(oid);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}

	}


	@Override
	public List<RCUser> getAllUsers() {
        log.debug("getAllUsers()");
	     
		List<RCUser> retList = Lists.newArrayList();
		
		List<String> userOids=UserMgmtDBHelper.getAllUserOids();
		
		// A null or empty OID list returns an empty list without querying.
		if (userOids!=null && !userOids.isEmpty()){
			
			try{
				   // Loads every user in one call by the "RC-User" type and the full OID list.
				   // Each result is cast to UserObject before transforming.
				   List<IInvObject54> invObjects=dsObjectMgr.getInvObjects("RC-User",userOids);
				 for (IInvObject54 invObj:invObjects)
				 {
					 retList.add(UserMgmtDBHelper.transformUserInvObject((UserObject) invObj));
				 }
			}
			catch(InvException e) 
			{
				log.error(e,e);
				// Clearing on failure means the caller gets either every user or an empty list,
				// never a partial one.
				retList.clear();
			}
		}
		return retList;
	}	
	
	@Override
    public Map<String, String> getAllUsersIds() {
        log.debug("getAllUsers()");
         
        Map<String, String> retList = Maps.newHashMap();
        
        List<OWUser> userOids=UserMgmtDBHelper.getAllUsersBeans();
        
        if (userOids!=null && !userOids.isEmpty()){
            
            try{
                // Maps each OID to its UserId; a repeated OID would keep the last UserId.
                for (OWUser u : userOids) 
                {
                    retList.put(u.getHandle().getOID(), u.getUserId());
                }
            }
            catch(Exception e) 
            {
                log.error(e,e);
                // As in getAllUsers, any failure empties the map so no partial result is returned.
                retList.clear();
            }
        }
        return retList;
    }   

	
	@Override
	public List<FunctionalPerm> getPermissions(String userId)
	{
		 
        if(log.isDebugEnabled())
            log.debug("getPermissions(): " + userId);
            
		return PermissionUtil.getUser(userId);
	}
	
	@Override
	public FunctionalPerm getPermission(String userId, String perm)
	{

        if(log.isDebugEnabled())
            log.debug("getPermission() : " + userId + ", " + perm);
		
		// The lookup relies on FunctionalPerm equality with FunctionalPerm.get(perm), so the
		// element returned is the user's own instance. The method returns null when the user lacks
		// that permission.
		List<FunctionalPerm> allPerms = PermissionUtil.getUser(userId);
		int index = allPerms.indexOf(FunctionalPerm.get(perm));
		if (index < 0)
			return null;
		return allPerms.get(index);
	}


	@Override
	public ReturnParams disableUser(String uid)
	{
        if(log.isDebugEnabled())
            log.debug("disableUser() : " + uid);
		
		
		// An empty ReturnParams means success. Any exception from executeUserControl, including an
		// unknown user or a missing authorization, becomes an error response carrying that
		// exception.
		ReturnParams retParams=new ReturnParams();
       try{
    
				// 20 = disable user command
				executeUserControl(uid, 20);
			}
			
			catch (Exception e)
			{
				retParams.setResponse(NVSError.create(
						NVSErrorType.ERROR, "User disable command failed for: "+uid,e));
			}
		return retParams;
		
	}

	@Override
	public ReturnParams unlockUser(String uid)
	{
        if(log.isDebugEnabled())
            log.debug("unlockUser() : " + uid);
		
		// Same pattern as disableUser, with the unlock command code.
		ReturnParams retParams=new ReturnParams();
		
	    try{
    
		// 40 = unlock user command
		executeUserControl(uid, 40);
		
	}
	
	catch (Exception e)
	{
		retParams.setResponse(NVSError.create(
				NVSErrorType.ERROR, "User unlock command failed for: "+uid,e));
	}
		
		return retParams;
	}
		
	
	@Override
	public void userLockoutOccurred(long userId) 
	{
		
 // The OID is resolved from the numeric id and recorded in an audit trail entry. Nothing is
 // returned and no errors are caught here.
 String userOid=UserMgmtDBHelper.getUserOid(userId);
		
		// 6 = user account lockout audit type
		NVUtil.createAuditTrail("RC", 6, userOid);
	}	


	@Override
	public ReturnParams resetPassword(String uid)
	{
        if(log.isDebugEnabled())
            log.debug("resetPassword() : " + uid);
		
		// Same pattern as disableUser, with the reset password command code.
		ReturnParams retParams=new ReturnParams();
		
		 try{
     
		// 30 = reset password command
		executeUserControl(uid, 30);
		
	}
	
	catch (Exception e)
	{
		retParams.setResponse(NVSError.create(
				NVSErrorType.ERROR, "User reset password command failed for: "+uid,e));
	}
		
		
		return retParams;
	}


	@Override
	public ReturnParams validateUserId(String proposedId) 
	{
		ReturnParams retParams=new ReturnParams();
		
		// Checks run in order: non-empty, not already in use, then the security constraint. The
		// first failure decides the response.
		if (proposedId!=null && proposedId.length()!=0){
		
		if (doesUserIdExist(proposedId)){
			retParams.setResponse(NVSError.create(
					NVSErrorType.ERROR, "User Id "+proposedId+" is already in use"));
			return retParams;
		}
		  
        OWSecurityAPI secAPI=new OWSecurityAPI();
        
        try{
        	secAPI.checkUseridConstraint(proposedId);
        }
        catch(Exception ex)
        {
        	// Whatever reason checkUseridConstraint gives for a rejection, the message cites the
        	// policy's useridMinLength, e.g. a policy value of 6 gives "must be atleast 6
        	// characters long". If the policy value cannot be read or parsed, that error's message
        	// is used instead.
        	try{
        	int minLength=Integer.parseInt(secAPI.getAppSecurityPolicyValue("useridMinLength"));
        	retParams.setResponse(NVSError.create(
					NVSErrorType.ERROR, "User Id must be atleast "+minLength+" characters long"));
        	}
        	catch(Exception e)
        	{
        	retParams.setResponse(NVSError.create(
					NVSErrorType.ERROR, e.getMessage()));
        	}
        	
        }
		}
		else
		{
			retParams.setResponse(NVSError.create(
					NVSErrorType.ERROR,"User Id string cannot be null or empty" ));
		}
		
		return retParams;
	}


	/**
	 * Counts OWUser records whose UserId equals the given id. A query failure is logged and
	 * reported as false, so the id is then treated as unused.
	 */
	private boolean doesUserIdExist(String userId) 
    {
        if(log.isDebugEnabled())
            log.debug("doesUserIdExist(): " + userId);
        
        boolean retVal=false;
        
        OWBOMQueryByAttribs query= new OWBOMQueryByAttribs(OWUser.class.getName(),false);
        try{
        	query.addAttribValueOperator(new OWBOMAttribValueOperator("UserId", "=", userId));
        	if (bom.getCount(query) > 0)
                retVal=true;
        }
        catch(Exception e){
        	log.error(e, e);
            retVal=false;
         }
        return retVal;
        
    }   


    @Override
    public boolean ifUserExistsLogEvent(String userId, long uid, UserSignOnEvent evt)
    {
        // The sign-on event is published only when userExists finds a match.
        boolean exists = userExists(userId, uid);
        if(exists)
            addUserSignOnEvent(userId, uid, evt);
        return exists;
    }    

    /**
     * A null event is ignored. Otherwise the event gets the matched user's OID and this server's
     * IP, then is published asynchronously. Every throwable is logged, so no error reaches the
     * caller.
     */
    public void addUserSignOnEvent(String userId, long uid, UserSignOnEvent evt)
    {
        if(evt == null)
            return;
        
        try
        {
            String oid = buildQuery(userId, uid).resultOID(bom);
            
            evt.setUserOid(oid);
            
            String ip = Factory.getInstance(IApplicationServer.class).getServerIP();
            evt.setAppServerAddress(ip);
            
            Factory.getInstance(IEventPublisher.class).publishAsync(evt);
        }
        catch(Throwable t)
        {
            log.error(t.getMessage(), t);
        }        
    }

    public boolean userExists(String userId, long uid)
    {
        try{
            BOMUtil.BeanQueryBuilder q = buildQuery(userId, uid);
            // Any failure in building or counting the query counts as the user not existing.
            return q.count(bom) > 0;
        }
        catch(Exception e){ return Boolean.FALSE; }
    }

    private BOMUtil.BeanQueryBuilder buildQuery(String userId, long uid) throws Exception 
    {
        BOMUtil.BeanQueryBuilder q = BOMUtil.query(OWUser.class, true);
        
        // With a non-empty userId the query matches either UserId or Id. For example ("jdoe", 7)
        // matches a user named jdoe or the one with Id 7. A null or empty userId matches on Id
        // alone.
        if(StringUtils.isNotEmpty(userId))
        {
            q.where("UserId").eq(userId)
             .or("Id").eq(uid);
        }
        else
        {
            q.where("Id").eq(uid);
        }
        return q;
    }

    
	
	private void executeUserControl(String userId, int userCommand) throws Exception
	{	
	
		// An id with no OID throws before any security check is made.
		String userOid=UserMgmtDBHelper.getUserOid(userId);
	 
        if (userOid!=null){
        
		boolean authorizedUser=false;
		
	    OWSecurityAPI secAPI=new OWSecurityAPI();
	     
		/*
	     * Check for proper authorization. 
	     */
	     try{
	    	 // An OWSecurityException from the access check is swallowed here. It leaves
	    	 // authorizedUser false, which leads to the not-authorized exception below.
	    	 secAPI.checkAccess("RCCore:ConfigureUsers", 2);
	    	 authorizedUser=true;
	     }
	     catch(OWSecurityException secEx)
	     {
	     }
	     
	     if(authorizedUser)
	     {
			// Codes 20, 30 and 40 map to disable, reset password and unlock. Any other code is
			// only logged and returns normally, so the public caller reports success.
			switch (userCommand) {
			case 20:
				if (log.isDebugEnabled())
					log.debug("Disable user: "+userId);
				secAPI.disableUserAccount(userId);
				break;
			case 30:
				if (log.isDebugEnabled())
					log.debug("Reset password user: "+userId);
				secAPI.resetUserPassword(userId, "", true);
				break;
			case 40:
				if (log.isDebugEnabled())
					log.debug("Unlock user: "+userId);
				secAPI.resetUserAccount(userId);
				break;
			default:
				if (log.isDebugEnabled())
					log.debug("Unknown User Command ["+userCommand+"] for user: "+userId);
					break;
	     }
		}
	  else
	  {
	    				// The warning names the calling user as reported by secAPI. The thrown
	    				// message carries only the command code and the target id.
	    				log.warn("The caller[" +secAPI.getUserName()+ "] is not authorized to perform User Command ["+userCommand+"] for user: "+userId);
	    				throw new Exception("Not authorized to perform User Command ["+userCommand+"] for user: "+userId);
	  }	
	  
	}
        else{

            if (log.isDebugEnabled())
              log.debug("Invalid user specified with command: "+userId);
            throw new Exception("Invalid user id specified with command: "+userId);
		      }
	}
}
