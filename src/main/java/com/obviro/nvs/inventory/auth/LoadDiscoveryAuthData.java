/*
 * Builds the discovery authentication data from three BOM reads. DISCOVERY_AUTH registry entries
 * give a query rule for each auth class. Management interface types give each communication type's
 * protocol list and a ManagementInterfaceTypeDTO for each protocol, using those rules. The current
 * user's domain's Authentication beans become AuthenticationDTOs keyed by OID, with a
 * communication type taken from the earlier pass. The second and third reads catch their own
 * exceptions, so one of them failing leaves its map partly filled while the rest still loads. A
 * failing registry query leaves none of the three maps set.
 */
package com.obviro.nvs.inventory.auth;

import RedCell.Config.Authentication;
import RedCell.Config.ManagementInterfaceType;
import RedCell.Registry;

import com.obviro.common.binder.Factory;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvsi.inventory.auth.LoadAuthDataParams;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.ManagementInterfaceTypeDTO;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LoadDiscoveryAuthData {
	private static final Logger log4j = Logger
			.getLogger(LoadDiscoveryAuthData.class);

	/**
	 * Protocol names left out of the discovery data entirely.
	 */
	private static List<String> OMITTED_AUTH_TYPES = Lists.newArrayList(
			"Simple Telnet"
			);

	/**
	 * Protocols whose DTO never gets a rule name, even when a registry rule exists for their auth
	 * class.
	 */
	private static List<String> NORULENAME_AUTH_TYPES = Lists.newArrayList(
			"HTTP",
			"HTTPS"
			);

	/**
	 * Protocol names mapped to a forced communication type, replacing the stored one.
	 */
	private static Map<String,String> OVERRIDE_AUTH_TYPES = Maps.newHashMap();

	static {
		OVERRIDE_AUTH_TYPES.put("SNMPv3", "SNMPv3");
	}
	
	public static LoadAuthDataParams getData(IOWBOMClient bom) {
		LoadAuthDataParams retVal = new LoadAuthDataParams();

		try {
			List<Registry> registryResults = BOMUtil.query(Registry.class).where("EntryType").eq("DISCOVERY_AUTH").results(bom);
			Map<String, String> authClassToQueryRuleMap = Maps.newHashMap();
			for (Registry registry : registryResults)
			{
				// Registry user data holds the auth class name and the value holds the query rule;
				// entries with a blank rule are skipped, and a later entry for the same class
				// overwrites an earlier one.
				String className = registry.getUserData();
				String queryRule = registry.getValue();
				if (StringUtils.isBlank(queryRule))
				{
					log4j.debug("Skipping registryItem for " + className + ".. no query rule.");
					continue;
				}
				authClassToQueryRuleMap.put(className, queryRule);
			}

			Map<String, String> authClassToCommTypeMap = Maps.newHashMap();
			Map<String, List<String>> commToProtocolsMap = new HashMap<String, List<String>>();
			Map<String, ManagementInterfaceTypeDTO> managementInterfaceMap = Maps.newHashMap();
			try {
				List<ManagementInterfaceType> managementInterfaceTypeResults = BOMUtil.query(ManagementInterfaceType.class).results(bom);
				for(ManagementInterfaceType type : managementInterfaceTypeResults)
				{
					String commType = type.getCommunicationType();
					String protocol = type.getName();
					
					// The blank check runs before the override, so an SNMPv3 type with a blank
					// communication type is still skipped.
					if (StringUtils.isBlank(commType)) {
						log4j.debug("skipping empty communication type");
						continue;
					}
					// Filter out protocols we don't want to display
					if(OMITTED_AUTH_TYPES.contains(protocol))
					{
						log4j.debug("skipping omitted auth type " + protocol);
						continue;
					}
					
					if (OVERRIDE_AUTH_TYPES.containsKey(protocol)) {
						log4j.debug("override commtype for " + protocol + " to " + OVERRIDE_AUTH_TYPES.get(protocol));
						commType = OVERRIDE_AUTH_TYPES.get(protocol);
					}
					
					// Protocols are grouped per communication type, so types A and B that both
					// have type C give C to [A, B].
					if (!commToProtocolsMap.containsKey(commType))
					{
						commToProtocolsMap.put(commType, new ArrayList<String>());
					}
					commToProtocolsMap.get(commType).add(protocol);
					
					String authClassName = type.getAuthClassName();
					// When several protocols share an auth class, the communication type of the
					// last one processed wins.
					authClassToCommTypeMap.put(authClassName, commType);
					ManagementInterfaceTypeDTO discoveryMIType = new ManagementInterfaceTypeDTO();
					discoveryMIType.setAuthClassName(authClassName);
					discoveryMIType.setCommunicationType(commType);
					discoveryMIType.setPort(type.getDefaultPort());
					discoveryMIType.setRetries(type.getDefaultRetries());
					discoveryMIType.setTimeout(type.getDefaultTimeout());
					discoveryMIType.setProtocol(protocol);
					if (authClassToQueryRuleMap.containsKey(authClassName) && !NORULENAME_AUTH_TYPES.contains(protocol))
					{
						discoveryMIType.setRuleName(authClassToQueryRuleMap.get(authClassName));
					}
					// Keyed by protocol name, so a repeated name replaces the earlier DTO.
					managementInterfaceMap.put(protocol, discoveryMIType);
				}
			} catch (Exception e) {
				log4j.error("Error while loading management interface types", e);
			}

			Map<String,AuthenticationDTO> authenticationData = Maps.newHashMap();
			try {
				List<Authentication> authenticationResults = null;
				try {
					// Only authentications in the current user's domain are read; a not-found
					// result is treated as having none.
					authenticationResults = BOMUtil.query(Authentication.class,false).where("DomainId").eq(Factory.getInstance(IUserService.class).getDomainIdForCurrentUser()).results(bom);
				} catch(OWBOMNotFoundException ee) {

				}
				if (authenticationResults != null) {
					for(Authentication authObj : authenticationResults) {
						AuthenticationDTO discoveryAuth = new AuthenticationDTO();
						// The auth type is resolved from the bean's runtime class name, the same
						// string used as the key in authClassToCommTypeMap.
						discoveryAuth.setAuthType(IValueEnum.Resolver.resolve(AuthenticationType.class, authObj.getClass().getName()));
						discoveryAuth.setId(authObj.getID());
						discoveryAuth.setOid(authObj.getHandle().getOID());
						

						String className = authObj.getClass().getName();
						// The communication type is set only when some management interface type
						// maps this class; otherwise it stays unset.
						if (authClassToCommTypeMap.containsKey(className))
						{
							discoveryAuth.setCommType(IValueEnum.Resolver.resolve(CommunicationType.class, authClassToCommTypeMap.get(className)));
						}
						
						authenticationData.put(discoveryAuth.getOid(), discoveryAuth);
					}
				}
			} catch (Exception ex) {
				log4j.error("Error while loading management interface types", ex);
			}
			
			retVal.setCommToProtocol(commToProtocolsMap);
			retVal.setAuthenticationData(authenticationData);
			retVal.setManagementInterfaceMap(managementInterfaceMap);
		} catch(Exception ex) {
			log4j.error("Error in LoadDiscoveryAuthRules", ex);
		}

		return retVal;
	}

}
