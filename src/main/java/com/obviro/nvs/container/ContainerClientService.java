/*
 * Client-facing service that saves, validates, deletes and reads containers and answers permission
 * questions for the current user. Saving copies a ContainerDTO onto a Container entity, then
 * reconciles auths, static members, groups, filters and visual settings: it removes what the DTO
 * no longer lists and adds what is new. Reads convert entities to DTOs through the
 * ContainerEntityFunctions constants this class inherits. Failures are logged, the current
 * Hibernate unit of work is rolled back where rollback() is called, and an NVSError is placed in
 * the returned params instead of being thrown.
 */
package com.obviro.nvs.container;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.persistence.hibernate.HibernateUnitOfWork;
import com.obviro.core.security.PermittedAction;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.core.PermissionUtil;
import com.obviro.nvsi.container.ContainerAuthDTO;
import com.obviro.nvsi.container.ContainerDTO;
import com.obviro.nvsi.container.ContainerMemberDTO;
import com.obviro.nvsi.container.ContainerOpParams;
import com.obviro.nvsi.container.IContainerClientService;
import com.obviro.nvsi.container.MemberType;
import com.obviro.nvsi.transport.EntityModificationParams;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.ContainerAccessType;
import com.obviro.redcell.container.ContainerAuth;
import com.obviro.redcell.container.ContainerMember;
import com.obviro.redcell.container.ContainerVisualSettings;
import com.obviro.redcell.container.IContainerAuthService;
import com.obviro.redcell.container.IContainerMemberService;
import com.obviro.redcell.container.IContainerService;
import com.obviro.redcell.container.IContainerVisualService;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ContainerClientService implements IContainerClientService, ContainerEntityFunctions
{
	static Logger LOG=OWLog4JUtil.getLogger(ContainerClientService.class);
	
	/**
	 * Returned directly for admin users by getPermittedActions instead of checking each action
	 * against cas.
	 */
	static final Set<PermittedAction>  ALL_ACTIONS=Sets.newHashSet(PermittedAction.READ, PermittedAction.WRITE, PermittedAction.EXECUTE, PermittedAction.ADD, PermittedAction.DELETE);
	
	@Inject IContainerService cs;
	@Inject IContainerMemberService cms;
	@Inject IContainerAuthService cas;

	@Override
	public EntityModificationParams saveContainer(ContainerDTO container) {
		
		EntityModificationParams results = new EntityModificationParams();
		
		try
		{
			
			Container c = null;
			
			// An id that is null or 0 means a new container; any other id loads the existing
			// entity and copies the DTO onto it.
			if ((container.getId() != null) && (container.getId()!= 0))
			{
				c = cs.findById(container.getId());
				updateContainer(c, container);
			}
			else
			{
				// A new container is saved first, and only then does updateContainer copy the rest
				// of the DTO and its child collections onto it.
				c = new Container(container.getName(), container.getOwnerOID(),container.getAccessType(), container.getDescription());
				cs.save(c);
				updateContainer(c, container);
			}
	
			// A new container with a parent is attached through parent.addChild instead of a
			// second save; every other case saves the entity again after the updates.
			if ((container.getId() == null) ||(container.getId()== 0))
			{
				if (container.getParentId() != null)
				{
					Container parent = cs.findById(container.getParentId());
					parent.addChild(c);
				}
				else
				{
					cs.save(c);
				}
			}
			else
			{
				cs.save(c);
			}
			
			results.setId(c.id());
			// The client entity id is built from the numeric id, e.g. id 42 gives
			// createOid("Container", "Container", 42).
			results.setEntityId(DSIEntityIdUtil.createOid("Container", "Container", c.id()));
		}
		catch (Exception e)
		{
			LOG.error("Unable to save container with name : "+container.getName(), e);
			// Any failure while loading, updating or saving rolls back the current unit of work,
			// and the caller sees SAVE_FAILED in the response rather than an exception.
			rollback();
			results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unable to save container with name : "+container.getName()));
		}

		return results;		
	}
	
	/**
	 * Copies the scalar fields first, then reconciles each child collection in turn. Any exception
	 * is wrapped in a RuntimeException so that saveContainer's catch performs the rollback.
	 */
	private void updateContainer(Container to, ContainerDTO from)
	{
		try
		{
			// getAccessType() is dereferenced here, so the DTO must carry an access type; the
			// entity stores its value().
			to.setAccessType(from.getAccessType().value());
			to.setName(from.getName());
			to.setDescription(from.getDescription());
			to.setOwnerOID(from.getOwnerOID());
			to.setDomainId(from.getDomainId());

			updateContainerAuths(to, from);
			updateContainerStaticMembers(to, from);
			updateContainerGroups(to, from);
			updateContainerFilters(to, from);
			updateContainerVisualSettings(to, from);
		}
		catch (Exception e)
		{
			LOG.error("Unable to updateContainer : ", e);
			throw new RuntimeException(e);
		}
	}
	
	private void updateContainerVisualSettings(Container to, ContainerDTO from)
	{
		try
		{
			// Settings are written only when the DTO carries them and reports hasBeenTouched, so
			// an untouched DTO leaves the stored settings unchanged.
			if ((from.getVisualSettings() != null) &&
				(from.getVisualSettings().hasBeenTouched()))
			{
				IContainerVisualService vs = Factory.getInstance(IContainerVisualService.class);
				
				ContainerVisualSettings settings = vs.find(to);
				// When no settings are stored yet, this container gets a new record.
				if (settings == null)
				{
					settings = new ContainerVisualSettings(to);
				}
				settings.setDisplayType(from.getVisualSettings().getDisplayType());
				settings.setImage(from.getVisualSettings().getImage());
				settings.setTitleVisible(from.getVisualSettings().isTitleVisible());
				vs.save(settings);
			}
		}
		catch (Exception e)
		{
			LOG.error("Unable to updateContainerVisualSettings : ", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reconciles the container's auths with the DTO map keyed by user or role OID. Stored auths
	 * absent from the map are removed, those present receive the DTO's permitted actions, and DTO
	 * entries that are neither inherited nor already stored are added.
	 */
	private void updateContainerAuths(Container to, ContainerDTO from)
	{
		try
		{
			// An id of 0 is treated as having no stored auths, so every DTO entry is added,
			// including entries flagged as inherited.
			Collection<ContainerAuth> auths = to.id()==0 ? null : to.getAuths();
			Map<String, ContainerAuthDTO> authDTOs = from.getAuths();
			
			if (auths != null)
			{
				//remove first
				List<ContainerAuth> removeAuths = Lists.newArrayList();
				for (ContainerAuth auth : auths)
				{
					if ((authDTOs== null) ||
						(!authDTOs.containsKey(auth.userOrRoleOID())))
					{
						removeAuths.add(auth);
					}
					else
					{
						if (authDTOs.containsKey(auth.userOrRoleOID()))
						{
							auth.setPermittedActions(authDTOs.get(auth.userOrRoleOID()).getPermittedActions());
						}
					}
				}
				
				for (ContainerAuth auth : removeAuths)
				{
					to.removeAuth(auth);
				}
			}
			
			if (authDTOs != null)
			{
				for (ContainerAuthDTO authDTO : authDTOs.values())
				{
					String userGroupOid = authDTO.getUserOrRoleOID();
					
					if ((auths == null ) ||
					    (!authDTO.isInherited() && !authInCollection(userGroupOid, auths)))
					{
						// The permitted actions come from the map entry for this OID, which is the
						// same authDTO being iterated.
						to.addAuth(new ContainerAuth(to, userGroupOid, authDTOs.get(userGroupOid).getPermittedActions()));
					}
				}
			}
		}
		catch (Exception e)
		{
			LOG.error("Unable to updateContainerAuths : ", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Linear scan that returns false for a null oid or a null collection.
	 */
	private boolean authInCollection(String oid, Collection<ContainerAuth> auths)
	{
		boolean found=false;
		
		if ((auths != null) && (oid != null))
		{
			for (ContainerAuth auth : auths)
			{
				if (auth.userOrRoleOID().equals(oid))
				{
					found=true;
				}
			}
		}
		
		return found;
	}

	/**
	 * Stored static members missing from the DTO list are removed through cms, and DTO members not
	 * in the stored list are added through cms.addMember.
	 */
	private void updateContainerStaticMembers(Container to, ContainerDTO from)
	{
		// For id 0 nothing is looked up, so every DTO member is added.
		List<String>staticMembers = to.id()==0 ? null : cms.findStaticMembers(to);
		if (staticMembers != null)
		{
			for (String member : staticMembers)
			{
				if ((from.getStaticMembers() == null) ||
					(!from.getStaticMembers().contains(member)))
				{
					cms.removeStaticMember(to, member);
				}
			}
		}
		
		if (from.getStaticMembers()!= null)
		{
			for (ContainerMemberDTO member : from.getStaticMembers())
			{
				if ((staticMembers == null) ||
					(!staticMembers.contains(member)))
				{
					cms.addMember(to, member.getEntityType(), member.getOid(), false);
				}
			}
		}
	}

	private static void updateContainerGroups(Container to, ContainerDTO from)
	{
		// Copied into a new set so that removeGroupOID can change the container's set while this
		// loop walks the copy.
		Set<String>groups = to.id()==0 ? null : new HashSet<String>(to.groupOIDs());
		if (groups != null)
		{
			for (String groupOID : groups)
			{
				if ((from.getGroupOIDs() == null) ||
					(!from.getGroupOIDs().contains(groupOID)))
				{
					to.removeGroupOID(groupOID);
				}
			}
		}
		
		if (from.getGroupOIDs() != null)
		{
			for (String groupOID : from.getGroupOIDs())
			{
				// Checked against the live set, so an OID that is already present is not added
				// again.
				if ((to.groupOIDs() == null) ||
					(!to.groupOIDs().contains(groupOID)))
				{
					to.addGroupOID(groupOID);
				}
			}
		}
	}

	/**
	 * Uses the same remove-then-add reconciliation as updateContainerGroups, applied to filter
	 * OIDs.
	 */
	private static void updateContainerFilters(Container to, ContainerDTO from)
	{
		Set<String>filters = to.id()==0 ? null : new HashSet<String>(to.filterOIDs());
		if (filters != null)
		{
			for (String filterOID : filters)
			{
				if ((from.getFilterOIDs() == null ) ||
					(!from.getFilterOIDs().contains(filterOID)))
				{
					to.removeFilterOID(filterOID);
				}
			}
		}
		
		if (from.getFilterOIDs() != null)
		{
			for (String filterOID : from.getFilterOIDs())
			{
				if ((to.filterOIDs() == null) ||
					(!to.filterOIDs().contains(filterOID)))
				{
					to.addFilterOID(filterOID);
				}
			}
		}
	}

	/**
	 * Reports ERROR only when a child from the parent's getAllChildren has exactly the same name,
	 * compared case-sensitively. A null parentId, a lookup failure or no match all yield SUCCESS.
	 */
	@Override
	public ValidationParams validateContainer(String name, Integer parentId)
	{
		ValidationParams results = new ValidationParams();
		
		boolean duplicateName=false;
		
		try
		{
			if (parentId!=null)
			{
				Container c = cs.findById(parentId);
				List<Container> children = c.getAllChildren();
				if (children != null && children.size()>0)
				{
					for (Container child : children)
					{
						if (child.name() != null && child.name().equals(name))
						{
							duplicateName = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// The exception is only logged, so duplicateName stays false and validation reports
			// SUCCESS.
			LOG.error("Unable to validate container with name : "+name, e);
		}
		
		if (duplicateName)
		{
			results.setResult(ValidationResultType.ERROR);
		}
		else
		{
			results.setResult(ValidationResultType.SUCCESS);
		}
		
		return results;
	}

	@Override
	public ContainerOpParams deleteContainer(String containerOid)
	{
		ContainerOpParams results = new ContainerOpParams();
		
		try
		{
			// The numeric id is extracted from the OID before the lookup.
			Container c = cs.findById(DSIEntityIdUtil.getIntIdFromOid(containerOid));
			
			int count = cs.delete(c);
			
			// cs.delete returns a count; zero is reported as DELETE_FAILED with an empty message,
			// the same as an exception.
			if (count < 1)
			{
				results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, ""));
			}
		}
		catch (Exception e)
		{
			results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, ""));
			LOG.error("deleteContainer ", e);
		}
		
		return results;
	}

	@Override
	public ContainerDTO getContainer(String oid)
	{
		try
		{
			Container c = cs.findById(DSIEntityIdUtil.getIntIdFromOid(oid));
			// Returns null on any lookup or conversion failure.
			return containerToDTO.apply(c);
		}
		catch (Exception e)
		{
			LOG.error("Unable to find container with id : "+oid, e);
		}
		
		return null;
	}

	/**
	 * Builds an unsaved DTO with a null id, owned by the current user. A child container takes the
	 * parent's domain id and the parent's auths marked as inherited; a root container takes the
	 * current user's domain id.
	 */
	@Override
	public ContainerDTO createContainer(String name, Integer parent, ContainerAccessType accessType)
	{
		ContainerDTO newDTO = new ContainerDTO(null, parent, name, accessType, Factory.getInstance(IUserService.class).findOidForCurrentUser(), null);
		if (parent != null)
		{
			newDTO.setDomainId(Factory.getInstance(IContainerService.class).findById(parent).getDomainId());
			// getInheritedAuths keys every entry as index:OID, e.g. 0:u1, which keeps those keys
			// apart from bare OID keys.
			newDTO.setAuths(getInheritedAuths(parent).getModel());
		}
		else
		{
			newDTO.setDomainId(Factory.getInstance(IUserService.class).getDomainIdForCurrentUser());
		}
		
		return newDTO;
	}

	@Override
	public ContainerAccessType getParentAccessType(Integer parentId)
	{
		try
		{
			Container c = cs.findById(parentId);
			return c.accessType();
		}
		catch (Exception e)
		{
			LOG.error("Unable to find access type for parent container with id : "+parentId, e);
		}
		
		return null;
	}

	@Override
	public SimpleModelParams<ContainerMemberDTO> getStaticMembers(Integer containerId)
	{
		SimpleModelParams<ContainerMemberDTO> results = new SimpleModelParams<ContainerMemberDTO>();
		// A null id gives empty params with no model and no error.
		if (containerId==null)
		{
			return results;
		}
		try
		{
			// A missing container or any other failure rolls back and reports GET_FAILED.
			Container c = cs.findById(containerId);
			List<ContainerMemberDTO> model = Lists.newArrayList();
			List<ContainerMember> members = c.getMembers();
			for (ContainerMember member : members)
			{
				// Only static members are returned; all other members of the container are
				// skipped.
				if (member.isStatic())
				{
					model.add(new ContainerMemberDTO(member.memberOID(), member.entityType(), MemberType.STATIC));
				}
			}
			
			results.setModel(model);
		}
		catch (Exception e)
		{
			LOG.error("Unable to find static members for container with name  : "+containerId, e);
			rollback();
			results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve static members."));
		}
		
		return results;
	}
	
	@Override
	public SimpleMapModelParams<String, ContainerAuthDTO> getContainerAuths(Integer containerId)
	{
		SimpleMapModelParams<String, ContainerAuthDTO> results = new SimpleMapModelParams<String, ContainerAuthDTO>();
		if (containerId==null)
		{
			return results;
		}
		try
		{
			Container c = cs.findById(containerId);
			Map<String, ContainerAuthDTO> model = Maps.newHashMap();
			// cas.findAll can return auths belonging to other containers. An auth whose container
			// id differs from containerId is marked as inherited and given that container's OID.
			Collection<ContainerAuth> auths = cas.findAll(c);
			int idx = 0;
			for (ContainerAuth auth : auths)
			{
				ContainerAuthDTO authDTO =containerAuthToDTO.apply(auth);
				
				if (auth.container().id() != containerId.intValue())
				{
					authDTO.setInherited(true);
					authDTO.setInhertedContainerOid(DSIEntityIdUtil.createOid("Container", "Container", auth.container().id()));
				}
				
				// Inherited entries are keyed by position and OID, e.g. an inherited third auth
				// for u1 gives 2:u1, while direct entries use the bare OID. This lets the same OID
				// appear both as inherited and as direct.
				model.put(authDTO.isInherited() ? idx+":"+authDTO.getUserOrRoleOID() : authDTO.getUserOrRoleOID(), authDTO);
				
				idx++;
			}
			
			results.setModel(model);
		}
		catch (Exception e)
		{
			LOG.error("Unable to find static members for container with name  : "+containerId, e);
			rollback();
			results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve container auths."));
		}
		
		return results;
	}
	
	/**
	 * Works like getContainerAuths but for a parent: every auth found is marked as inherited, so
	 * all keys take the index:OID form.
	 */
	private SimpleMapModelParams<String, ContainerAuthDTO> getInheritedAuths(Integer parentId)
	{
		SimpleMapModelParams<String, ContainerAuthDTO> results = new SimpleMapModelParams<String, ContainerAuthDTO>();
		if (parentId==null)
		{
			return results;
		}
		
		try
		{
			Container c = cs.findById(parentId);
			Map<String, ContainerAuthDTO> model = Maps.newHashMap();
			Collection<ContainerAuth> auths = cas.findAll(c);
			int idx = 0;
			for (ContainerAuth auth : auths)
			{
				ContainerAuthDTO authDTO =containerAuthToDTO.apply(auth);
				
				authDTO.setInherited(true);
				authDTO.setInhertedContainerOid(DSIEntityIdUtil.createOid("Container", "Container", auth.container().id()));
				
				// isInherited is always true here, so this branch always picks the indexed key.
				model.put(authDTO.isInherited() ? idx+":"+authDTO.getUserOrRoleOID() : authDTO.getUserOrRoleOID(), authDTO);
				idx++;
			}
			
			results.setModel(model);
		}
		catch (Exception e)
		{
			LOG.error("Unable to find parent auths for container with name  : "+parentId, e);
			rollback();
			results.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve container auths."));
		}
		
		return results;
	}
	
	@Override
	public boolean isAuthorized(String containerOid, PermittedAction action)
	{
		Container c = cs.findById(DSIEntityIdUtil.getIntIdFromOid(containerOid));
		String userOid = Factory.getInstance(IUserService.class).findOidForCurrentUser();
		// Admin users are authorized for every action without consulting cas.
		if (PermissionUtil.isAdminUser(userOid))
		{
		  return Boolean.TRUE;
		}
		return cas.isAuthorized(Factory.getInstance(IUserService.class).findOidForCurrentUser(), c, action);
	}
	
	/**
	 * Asks cas about each of the five actions separately and collects the ones granted; admins get
	 * ALL_ACTIONS instead.
	 */
	@Override
	public Set<PermittedAction> getPermittedActions(String containerOid)
	{
		Set<PermittedAction> actions = new HashSet<PermittedAction>();
		
		Container c = cs.findById(DSIEntityIdUtil.getIntIdFromOid(containerOid));
		String currentUserOid = Factory.getInstance(IUserService.class).findOidForCurrentUser();
		if (PermissionUtil.isAdminUser(currentUserOid))
		{
		  return ALL_ACTIONS;
		}
		
		if (cas.isAuthorized(currentUserOid, c, PermittedAction.READ))
		{
			actions.add(PermittedAction.READ);
		}
		
		if (cas.isAuthorized(currentUserOid, c, PermittedAction.WRITE))
		{
			actions.add(PermittedAction.WRITE);
		}
		
		if (cas.isAuthorized(currentUserOid, c, PermittedAction.EXECUTE))
		{
			actions.add(PermittedAction.EXECUTE);
		}
		
		if (cas.isAuthorized(currentUserOid, c, PermittedAction.ADD))
		{
			actions.add(PermittedAction.ADD);
		}
		
		if (cas.isAuthorized(currentUserOid, c, PermittedAction.DELETE))
		{
			actions.add(PermittedAction.DELETE);
		}
		
		return actions;
	}
	
	private void rollback()
	{
		// When no unit of work is bound, there is nothing to roll back.
		IUnitOfWork uow = HibernateUnitOfWork.get();
		if (uow != null)
		{
			// the current unit of work is rolled back here
			uow.rollback();
		}
	}
}
