/*
 * Shared constant functions that convert container entities into transport DTOs;
 * ContainerClientService gets them by implementing this interface. containerToDTO copies a
 * container's scalar fields, parent id, filter and group OID sets and visual settings. It builds
 * the container's auth map through containerAuthToDTO, keyed by user or role OID.
 */
package com.obviro.nvs.container;

import com.obviro.common.function.IFunction;
import com.obviro.core.security.PermittedAction;
import com.obviro.nvsi.container.ContainerAuthDTO;
import com.obviro.nvsi.container.ContainerDTO;
import com.obviro.nvsi.container.ContainerVisualDTO;
import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.ContainerAuth;
import com.obviro.redcell.container.ContainerVisualSettings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

public interface ContainerEntityFunctions
{
	IFunction<Container, ContainerDTO> containerToDTO=new IFunction<Container, ContainerDTO>()
	{
		@Override
		public ContainerDTO apply(Container c)
		{
			Integer parentId = null;
			// A root container has no parent, so parentId stays null.
			if (c.parent() != null)
			{
				parentId = c.parent().id();
			}
			ContainerDTO dto = new ContainerDTO(c.id(), parentId, c.name(), c.accessType(), c.ownerOID(), c.description());
			
			Map<String, ContainerAuthDTO> authDtoMap=Maps.newHashMap();
			Collection<ContainerAuth> auths = c.getAuths();
			for (ContainerAuth auth : auths)
			{
				ContainerAuthDTO authDto = containerAuthToDTO.apply(auth);
				// Keyed by user or role OID; if two auths share an OID, the later one replaces the
				// earlier.
				authDtoMap.put(authDto.getUserOrRoleOID(), authDto);
			}
			dto.setDomainId(c.getDomainId());
			dto.setAuths(authDtoMap);
			dto.setFilterOIDs(new HashSet<String>(c.filterOIDs()));
			dto.setGroupOIDs(new HashSet<String>(c.groupOIDs()));
			
			// Visual settings are optional: any Throwable while reading them is logged, and the
			// DTO is returned without them.
			try
			{
				ContainerVisualSettings settings = c.getVisualSettings();
				if (settings != null)
				{
					dto.setVisualSettings(new ContainerVisualDTO(settings.getDisplayType(), settings.getImage(), settings.isTitleVisible()));
				}
			}
			catch(Throwable t)
			{
				Logger.getLogger(ContainerEntityFunctions.class).error(t.getMessage(), t);
			}
			
			return dto;
		}
	};
	
	IFunction<ContainerAuth, ContainerAuthDTO> containerAuthToDTO=new IFunction<ContainerAuth, ContainerAuthDTO>()
	{	
		@Override
		public ContainerAuthDTO apply(ContainerAuth a)
		{
			// Each true flag adds its action in a fixed order, e.g. an auth that can read and
			// write yields [READ, WRITE]. The last constructor argument is left null.
			Collection<PermittedAction> actions = Lists.newArrayList(); 
			if (a.canAdd())
			{
				actions.add(PermittedAction.ADD);
			}
			
			if (a.canExecute())
			{
				actions.add(PermittedAction.EXECUTE);
			}
			
			if (a.canRead())
			{
				actions.add(PermittedAction.READ);
			}
			
			if (a.canWrite())
			{
				actions.add(PermittedAction.WRITE);
			}
			
			if (a.canDelete())
			{
				actions.add(PermittedAction.DELETE);
			}
			
			return new ContainerAuthDTO(a.getId(), a.userOrRoleOID(), actions, null);
		}	
	};
}
