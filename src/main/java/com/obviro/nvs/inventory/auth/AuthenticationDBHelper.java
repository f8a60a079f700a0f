/*
 * Converts stored equipment authentication beans into transfer objects for clients and applies
 * edited transfer objects back onto beans. getAuthDTOForBean creates the DTO type registered for
 * the bean's runtime class, fills the shared fields, and then chooses a per-type overload by
 * comparing class names; transformDTO does the same in reverse. Passwords, enable passwords and
 * privacy keys are never copied out: a non-empty stored secret is replaced by the marker
 * "NO_CHANGE_BEFORE_USER_CHANGE", and the reverse path skips any secret that still equals that
 * marker, so an unedited round trip keeps the stored value. Roles travel as role names on beans
 * and as role OIDs on DTOs, translated through the BOM client in both directions.
 */
package com.obviro.nvs.inventory.auth;

import RedCell.Config.ASCIIAuthentication;
import RedCell.Config.Authentication;
import RedCell.Config.FTPAuthentication;
import RedCell.Config.HTTPSAuthentication;
import RedCell.Config.SNMPAuthentication;
import RedCell.Config.SNMPv3Authentication;
import RedCell.Config.TL1Authentication;
import RedCell.Config.WindowsAuthentication;

import com.obviro.common.binder.Factory;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.core.security.OWSecurityException;
import com.obviro.nvsi.inventory.model.DataParams;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.redcell.interfaces.equipment.auth.IAuthenticationDefs;
import com.obviro.redcell.interfaces.equipment.auth.dto.ASCIIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.EMCAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.FTPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.HTTPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.IPMIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.POWERVAULTAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPV3AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.TL1AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.WMIAuthenticationDTO;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory;
import com.obviro.redcell.rci.assocframework.IAssociationHelper54;
import com.obviro.runtime.OWInvalidTypeException;
import com.obviro.runtime.OWRangeViolationException;
import com.obviro.runtime.OWSet;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateless helper whose methods are all static; the logger is its only field.
 */
public class AuthenticationDBHelper implements IAuthenticationDefs {

  /**
   * Used only to log a rejected TL1 priority before it is rethrown.
   */
  private static final Logger LOG = Logger.getLogger(AuthenticationDBHelper.class);

  /**
   * Returns null for a null bean. The DTO class comes from the AuthenticationType resolved by the
   * bean's class name. The result is cast unchecked to T, so a caller expecting another DTO type
   * gets a ClassCastException at its own assignment.
   */
  public static <S extends Authentication, T extends AuthenticationDTO> T getAuthDTOForBean(
      final S authBean) throws Exception {
    if (authBean == null) {
      return null;
    }

    final AuthenticationType authType = IValueEnum.Resolver.resolve(AuthenticationType.class,
        authBean.getClass().getName());
    final AuthenticationDTO authDTO =
        (AuthenticationDTO) Factory.getInstance(authType.getDTOClass());

    // Any failure while filling the DTO is printed and swallowed, including an unsupported type.
    // The caller then gets a DTO that is only partly filled: the fields set before the failure are
    // kept and the rest stay at their defaults.
    try {
      transformBean(authBean, authDTO);
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return (T) authDTO;
  }

  /**
   * Sets the fields shared by all types first, then dispatches on the exact runtime class name. A
   * subclass of a supported bean class has a different name and reaches the unsupported-type
   * exception. The DTO must be the class registered for that type, or the cast in the chosen
   * branch throws.
   */
  private static <S extends Authentication, T extends AuthenticationDTO> void transformBean(
      final S authBean, final T authDTO) throws Exception {
    if (authBean == null) {
      return;
    }

    authDTO.setOid(authBean.getHandle().getOID());
    authDTO.setId(authBean.getID());
    authDTO.setDesignatorForEMS(authBean.isDesignatorForEMS());
    // Targets are looked up from the bean's OID through the association helper, not read from the
    // bean itself.
    authDTO.setTargets(transformTargets(authBean.getHandle().getOID()));
    authDTO.setRoles(transformRoles(authBean.getRoles()));
    authDTO.setDomainId(authBean.getDomainId());

    // The casts pick the matching overload at compile time. The POWERVAULT, EMC and IPMI branches
    // keep the bean as Authentication, so only the DTO type selects the overload.
    if (authBean.getClass().getName().equals(AuthenticationType.FTP.getPersistedClassName())) {
      transformBean((FTPAuthentication) authBean, (FTPAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.HTTP.getPersistedClassName())) {
      transformBean((HTTPSAuthentication) authBean, (HTTPAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.SNMP.getPersistedClassName())) {
      transformBean((SNMPAuthentication) authBean, (SNMPAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.SNMPv3.getPersistedClassName())) {
      transformBean((SNMPv3Authentication) authBean, (SNMPV3AuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.ASCII.getPersistedClassName())) {
      transformBean((ASCIIAuthentication) authBean, (ASCIIAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.TL1.getPersistedClassName())) {
      transformBean((TL1Authentication) authBean, (TL1AuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.WINDOWS.getPersistedClassName())) {
      transformBean((WindowsAuthentication) authBean, (WMIAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.POWERVAULT.getPersistedClassName())) {
      transformBean((Authentication) authBean, (POWERVAULTAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.EMC.getPersistedClassName())) {
      transformBean((Authentication) authBean, (EMCAuthenticationDTO) authDTO);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.IPMI.getPersistedClassName())) {
      transformBean((Authentication) authBean, (IPMIAuthenticationDTO) authDTO);
    } else {
      throw new Exception("Unsupported Auth Type: " + authBean.getClass().getName());
    }
  }

  /**
   * Maps role names to the OIDs of the OWRole objects whose Name is in the set. Names with no
   * matching role are dropped. A null or empty set skips the query, and a query failure is
   * printed; both cases return an empty list.
   */
  private static List<String> transformRoles(final OWSet<String> roles) {
    final List<String> result = Lists.newArrayList();

    if (CollectionUtils.isNotEmpty(roles)) {
      try {
        final IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);

        final List<String> oids =
            BOMUtil.query(OWRole.class.getName()).where("Name").in(roles.getCollection())
                .resultOIDs(bom);

        if (CollectionUtils.isNotEmpty(oids)) {
          result.addAll(oids);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Collects the OIDs linked to this authentication through the "Authentication|Equipment"
   * association. An empty OID returns an empty list without a lookup. A failure is printed and
   * returns whatever was gathered so far.
   */
  private static List<String> transformTargets(final String oid) {
    final List<String> targets = Lists.newArrayList();
    if (StringUtils.isNotEmpty(oid)) {
      try {
        final IAssociationHelper54 helper = AssociationUtilFactory.createAssociationHelper();
        final List<OWOID> temp =
            helper.getAssociatedOWOIDs(new OWOID(oid), "Authentication|Equipment", "RC");

        if (CollectionUtils.isNotEmpty(temp)) {
          for (final OWOID assocOid : temp) {
            targets.add(assocOid.getOID());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return targets;
  }

  /**
   * The marker is set only when a password is stored. With no stored password, the DTO password
   * keeps the DTO's own default.
   */
  private static void transformBean(final FTPAuthentication authBean,
      final FTPAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId(authBean.getUserID());
    authDTO.setCommType(CommunicationType.FTP);
    authDTO.setAuthType(AuthenticationType.FTP);
  }

  /**
   * The HTTPS bean is reported with the HTTP communication and authentication types.
   */
  private static void transformBean(final HTTPSAuthentication authBean,
      final HTTPAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId(authBean.getUserID());
    authDTO.setCommType(CommunicationType.HTTP);
    authDTO.setAuthType(AuthenticationType.HTTP);
  }

  /**
   * Community strings are copied as they are, with no marker masking.
   */
  private static void transformBean(final SNMPAuthentication authBean,
      final SNMPAuthenticationDTO authDTO) {
    authDTO.setReadCommunity(authBean.getReadCommunity());
    authDTO.setTrapCommunity(authBean.getTrapCommunity());
    authDTO.setWriteCommunity(authBean.getWriteCommunity());
    authDTO.setCommType(CommunicationType.SNMP);
    authDTO.setAuthType(AuthenticationType.SNMP);
  }

  /**
   * Password and privacy key are masked independently, so either can be stored without the other.
   * The communication type is SNMP, the same as SNMP v1/v2; only the auth type tells SNMPv3 apart.
   */
  private static void transformBean(final SNMPv3Authentication authBean,
      final SNMPV3AuthenticationDTO authDTO) {
    authDTO.setAuthenticationProtocol(authBean.getAuthenticationProtocol());
    authDTO.setPrivacyProtocol(authBean.getPrivacyProtocol());
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    if (StringUtils.isNotEmpty(authBean.getPrivacyKey())) {
      authDTO.setPrivacyKey("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setSecurityLevel(authBean.getSecurityLevel());
    authDTO.setUserId(authBean.getUserID());
    authDTO.setCommType(CommunicationType.SNMP);
    authDTO.setAuthType(AuthenticationType.SNMPv3);
  }

  /**
   * Enable password and login password are masked separately; the communication type is CLI.
   */
  private static void transformBean(final ASCIIAuthentication authBean,
      final ASCIIAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty(authBean.getEnablePassword())) {
      authDTO.setEnablePassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setEnableUserId(authBean.getEnableUserID());
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId(authBean.getUserID());
    authDTO.setCommType(CommunicationType.CLI);
    authDTO.setAuthType(AuthenticationType.ASCII);
  }

  /**
   * Priority is copied unmasked alongside the masked password.
   */
  private static void transformBean(final TL1Authentication authBean,
      final TL1AuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId(authBean.getUserID());
    authDTO.setPriority(authBean.getPriority());
    authDTO.setCommType(CommunicationType.TL1);
    authDTO.setAuthType(AuthenticationType.TL1);
  }

  /**
   * The Windows domain is copied as is; the communication type is WMI.
   */
  private static void transformBean(final WindowsAuthentication authBean,
      final WMIAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty(authBean.getPassword())) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId(authBean.getUserID());
    authDTO.setDomain(authBean.getDomain());
    authDTO.setCommType(CommunicationType.WMI);
    authDTO.setAuthType(AuthenticationType.WINDOWS);
  }

  /**
   * Reads the generic "Password" and "UserID" properties. The String casts throw if a property
   * holds another type.
   */
  private static void transformBean(final Authentication authBean,
      final POWERVAULTAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty((String) authBean.readProperty("Password"))) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId((String) authBean.readProperty("UserID"));
    authDTO.setCommType(CommunicationType.POWERVAULT);
    authDTO.setAuthType(AuthenticationType.POWERVAULT);
  }

  /**
   * Same property-based pattern as the POWERVAULT overload, with the EMC types.
   */
  private static void transformBean(final Authentication authBean,
      final EMCAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty((String) authBean.readProperty("Password"))) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId((String) authBean.readProperty("UserID"));
    authDTO.setCommType(CommunicationType.EMC);
    authDTO.setAuthType(AuthenticationType.EMC);
  }

  /**
   * Same property-based pattern, with the IPMI types.
   */
  private static void transformBean(final Authentication authBean,
      final IPMIAuthenticationDTO authDTO) {
    if (StringUtils.isNotEmpty((String) authBean.readProperty("Password"))) {
      authDTO.setPassword("NO_CHANGE_BEFORE_USER_CHANGE");
    }
    authDTO.setUserId((String) authBean.readProperty("UserID"));
    authDTO.setCommType(CommunicationType.IPMI);
    authDTO.setAuthType(AuthenticationType.IPMI);
  }

  /**
   * Instantiates the bean reflectively, which needs an accessible no-argument constructor. It then
   * seeds the bean's roles with the role names OWSecurityAPI returns. If instantiation fails, the
   * exception is printed and null is returned. If the role lookup fails, the bean is returned
   * without those roles. A class that is not an Authentication throws ClassCastException out of
   * the method.
   */
  public static Authentication createAuthenticationBean(String persistedClassName) {
    Authentication authBean = null;

    try {
      authBean = (Authentication) Class.forName(persistedClassName).newInstance();
      authBean.getRoles().addAll(new OWSecurityAPI().getRoleNames());
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (OWInvalidTypeException e) {
      e.printStackTrace();
    } catch (OWSecurityException e) {
      e.printStackTrace();
    }
    return authBean;
  }

  /**
   * A null DTO leaves the bean unchanged. Only id, EMS designator and roles are shared fields
   * here; oid, targets and domain id are never written back. Dispatch uses the bean's class name,
   * so the DTO must be of the matching type.
   */
  public static void transformDTO(final AuthenticationDTO authDTO, final Authentication authBean)
      throws Exception {
    if (authDTO == null) {
      return;
    }

    authBean.setID(authDTO.getId());
    authBean.setDesignatorForEMS(authDTO.isDesignatorForEMS());
    // Replaces the bean's roles rather than merging. An empty role list, or a failed lookup that
    // yields an empty set, clears every role on the bean.
    authBean.setRoles(transformRoles(authDTO.getRoles()));

    if (authBean.getClass().getName().equals(AuthenticationType.FTP.getPersistedClassName())) {
      transformDTO((FTPAuthenticationDTO) authDTO, (FTPAuthentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.HTTP.getPersistedClassName())) {
      transformDTO((HTTPAuthenticationDTO) authDTO, (HTTPSAuthentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.SNMP.getPersistedClassName())) {
      transformDTO((SNMPAuthenticationDTO) authDTO, (SNMPAuthentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.SNMPv3.getPersistedClassName())) {
      transformDTO((SNMPV3AuthenticationDTO) authDTO, (SNMPv3Authentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.ASCII.getPersistedClassName())) {
      transformDTO((ASCIIAuthenticationDTO) authDTO, (ASCIIAuthentication) authBean);
    } else if (authBean.getClass().getName().equals(AuthenticationType.TL1
        .getPersistedClassName())) {
      transformDTO((TL1AuthenticationDTO) authDTO, (TL1Authentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.WINDOWS.getPersistedClassName())) {
      transformDTO((WMIAuthenticationDTO) authDTO, (WindowsAuthentication) authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.POWERVAULT.getPersistedClassName())) {
      transformDTO((POWERVAULTAuthenticationDTO) authDTO, authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.EMC.getPersistedClassName())) {
      transformDTO((EMCAuthenticationDTO) authDTO, authBean);
    } else if (authBean.getClass().getName()
        .equals(AuthenticationType.IPMI.getPersistedClassName())) {
      transformDTO((IPMIAuthenticationDTO) authDTO, authBean);
    } else {
      throw new Exception("Unsupported Auth Type: " + authBean.getClass().getName());
    }
  }

  /**
   * Loads the OWRole objects for the given OID strings and collects their names. A null or empty
   * list returns an empty set without a query. Any failure is printed and leaves the set as filled
   * so far.
   */
  private static OWSet<String> transformRoles(final List<String> roles) {
    final OWSet<String> result = new OWSet<String>(String.class);

    if (CollectionUtils.isNotEmpty(roles)) {
      try {
        final IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);

        final List<OWOID> oids = Lists.newArrayList();

        for (String oidStr : roles) {
          oids.add(new OWOID(oidStr));
        }

        final List<OWRole> results = BOMUtil.results(bom, oids);

        for (OWRole role : results) {
          result.add(role.getName());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * A null DTO password is not the marker, so it is written and clears the stored password. Only
   * the exact marker keeps the old value.
   */
  private static void transformDTO(final FTPAuthenticationDTO authDTO,
      final FTPAuthentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    authBean.setUserID(authDTO.getUserId());
  }

  /**
   * Same marker rule as FTP, applied to the HTTPS bean.
   */
  private static void transformDTO(final HTTPAuthenticationDTO authDTO,
      final HTTPSAuthentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    authBean.setUserID(authDTO.getUserId());
  }

  /**
   * Communities overwrite the bean unconditionally, because no marker was sent out for them.
   */
  private static void transformDTO(final SNMPAuthenticationDTO authDTO,
      final SNMPAuthentication authBean) {
    authBean.setReadCommunity(authDTO.getReadCommunity());
    authBean.setTrapCommunity(authDTO.getTrapCommunity());
    authBean.setWriteCommunity(authDTO.getWriteCommunity());
  }

  private static void transformDTO(final SNMPV3AuthenticationDTO authDTO,
      final SNMPv3Authentication authBean) {
    // Drop the secrets that the chosen security level does not use
    if (authDTO.getSecurityLevel() <= 1) {
      // This mutates the caller's DTO. Level 0 or 1 clears both secrets, level 2 clears only the
      // privacy key, and level 3 or above keeps both.
      authDTO.setPassword(null);
      authDTO.setPrivacyKey(null);
    } else if (authDTO.getSecurityLevel() == 2) {
      authDTO.setPrivacyKey(null);
    }
    authBean.setAuthenticationProtocol(authDTO.getAuthenticationProtocol());
    authBean.setPrivacyProtocol(authDTO.getPrivacyProtocol());
    // Null or empty is never the marker, so a secret cleared above is written as null. For
    // example, at level 1 the password becomes null and the stored password is erased.
    if (StringUtils.isEmpty(authDTO.getPassword())
        || !"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    // The isEmpty check short-circuits before getPrivacyKey().equals, so a null privacy key cannot
    // throw. At level 2 a key of "abc" was nulled above and is written back as null.
    if (StringUtils.isEmpty(authDTO.getPrivacyKey())
        || !authDTO.getPrivacyKey().equals("NO_CHANGE_BEFORE_USER_CHANGE")) {
      authBean.setPrivacyKey(authDTO.getPrivacyKey());
    }
    // The security level is stored after the secrets have been trimmed to match it.
    authBean.setSecurityLevel(authDTO.getSecurityLevel());
    authBean.setUserID(authDTO.getUserId());
  }

  /**
   * Each password follows the marker rule on its own, so editing one keeps the other.
   */
  private static void transformDTO(final ASCIIAuthenticationDTO authDTO,
      final ASCIIAuthentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getEnablePassword())) {
      authBean.setEnablePassword(authDTO.getEnablePassword());
    }
    authBean.setEnableUserID(authDTO.getEnableUserId());
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    authBean.setUserID(authDTO.getUserId());
  }

  /**
   * Password and user id are written before the priority. A rejected priority therefore leaves
   * those two changes on the bean while the method throws.
   */
  private static void transformDTO(final TL1AuthenticationDTO authDTO,
      final TL1Authentication authBean) throws Exception {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    authBean.setUserID(authDTO.getUserId());

    try {
      // OWRangeViolationException is logged and rethrown as a plain Exception carrying its
      // message, so callers need not know the runtime exception type.
      authBean.setPriority(authDTO.getPriority());
    } catch (OWRangeViolationException e) {
      LOG.error("Exception setring tl1.priority", e);
      throw new Exception("Invalid Priority: " + e.getMessage());
    }
  }

  /**
   * The domain is always copied, with no marker handling.
   */
  private static void transformDTO(final WMIAuthenticationDTO authDTO,
      final WindowsAuthentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.setPassword(authDTO.getPassword());
    }
    authBean.setUserID(authDTO.getUserId());
    authBean.setDomain(authDTO.getDomain());
  }

  /**
   * Writes the same property names that the outbound overload reads, so a round trip lands on the
   * same properties.
   */
  private static void transformDTO(final POWERVAULTAuthenticationDTO authDTO,
      final Authentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.storeProperty("Password", authDTO.getPassword());
    }
    authBean.storeProperty("UserID", authDTO.getUserId());
  }

  /**
   * Same property-name round trip as POWERVAULT.
   */
  private static void transformDTO(final EMCAuthenticationDTO authDTO,
      final Authentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.storeProperty("Password", authDTO.getPassword());
    }
    authBean.storeProperty("UserID", authDTO.getUserId());
  }

  /**
   * Same property-name round trip as POWERVAULT.
   */
  private static void transformDTO(final IPMIAuthenticationDTO authDTO,
      final Authentication authBean) {
    if (!"NO_CHANGE_BEFORE_USER_CHANGE".equals(authDTO.getPassword())) {
      authBean.storeProperty("Password", authDTO.getPassword());
    }
    authBean.storeProperty("UserID", authDTO.getUserId());
  }

  /**
   * Builds one model entry per bean, keyed by the bean's OID. A null or empty list returns an
   * empty DataParams.
   */
  public static DataParams getAuthInfo(final List<Authentication> authBeans) {
    final DataParams data = new DataParams();
    if (CollectionUtils.isNotEmpty(authBeans)) {
      for (final Authentication authBean : authBeans) {
        data.getModel().put(authBean.getHandle().getOID(), transform(authBean));
      }
    }
    return data;
  }

  /**
   * Summarises a bean as three entries: oid, id, and type. Type is the full class name, the same
   * value the dispatch methods compare against persisted class names. No secrets or roles are
   * included.
   */
  private static Map<String, Comparable<?>> transform(final Authentication authBean) {
    final Map<String, Comparable<?>> dataMap = new HashMap<>();

    dataMap.put("oid", authBean.getHandle().getOID());
    dataMap.put("id", authBean.getID());
    dataMap.put("type", authBean.getClass().getName());

    return dataMap;
  }
}
