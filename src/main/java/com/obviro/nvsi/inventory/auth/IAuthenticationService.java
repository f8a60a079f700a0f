/*
 * Declares the remote operations on authentication profiles: load one by oid, create one of a
 * given AuthenticationType, save, delete, check whether an id is taken within a domain, and list
 * profile info and the entities a profile targets. createAuthentication is generic, so the caller
 * gets the concrete DTO subtype without a cast. A wrong target type fails only at run time, with a
 * ClassCastException. Discovery's data comes back bundled in a LoadAuthDataParams.
 */
package com.obviro.nvsi.inventory.auth;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.model.DataParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.transport.beans.BeanEntity;
import java.util.List;
import java.util.Map;

/**
 * Authentication profiles: the credentials the server uses to reach devices.
 */
@Service("com.obviro.nvs.inventory.auth.AuthenticationServiceImpl")
public interface IAuthenticationService {

    AuthenticationDTO getAuthentication(String authOid);

    LoadAuthDataParams getDiscoveryAuthData();

    <T extends AuthenticationDTO> T createAuthentication(AuthenticationType authType);

    ModificationParams saveAuthentication(AuthenticationDTO authenticationDTO);

    ReturnParams deleteAuthentication(String authOid);

    ReturnParams deleteAuthentications(List<String> authOids);

    /**
     * Takes whether the profile is new and its own oid as well as the id and the domain.
     */
    boolean isAuthIdInUse(boolean isNew, String authId, String authOid, long domainId);

    DataParams getAuthInfoForAllAuths();

    DataParams getAuthInfoForOIDs(List<String> authOids);

    SimpleModelParams<BeanEntity> getAuthenticationTargets(String authOid);

    /**
     * Declares a checked Exception, so every caller must catch it or rethrow it.
     */
    Map<String, String> getValidAuthenticationTypes() throws Exception;
}
