// Stand-in for the host platform: helpers over adaptive services: their trees, details, previews,
// members, data versions and policies.
package com.obviro.redcell.service.adaptive.api.model;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;

import java.util.List;
import java.util.Map;

public interface IServiceHelper70 {

    /** The preview of a service and of its members, by OID; each is also handed to the listener. */
    Map<String, String> getPreview(IServicePreviewListener70 listener, String id);

    ServiceDetail getServiceDetail(String serviceId, boolean withMembers);

    String simplePreview(String serviceId);

    /** The service as a single node, without its members. */
    ServiceNode getServiceInfo(String serviceId);

    ServiceNode getServiceInfo(IAdaptiveService57 service);

    /** The service's tree with all its members; null when there is no such service. */
    ServiceNode getAllServiceInfo(String serviceId);

    List<ServiceDataVersion> getDataVersions(IAdaptiveService57 as);

    ServiceDetail compareVersionDetail(IAdaptiveService57 as, String v1Oid, String v2Oid);

    ServiceDetail getVersionDetail(IAdaptiveService57 as, String v1Oid);

    void setActiveVersion(IAdaptiveService57 as, String versionOID);

    List<String> getMemberAttributes(IAdaptiveService57 so, String role);

    IInvData54 getServiceMemberData(IAdaptiveService57 so, String role);

    IServiceMember57 createServiceMemberForAdd(IAdaptiveService57 serviceObj, String role);

    IOWBCDTValidationError addServiceMember(IAdaptiveService57 serviceObj, IServiceMember57 member);

    IOWBCDTValidationError updateServiceMember(IAdaptiveService57 parent, IAdaptiveService57 child, String role);

    String getDiagnosticTask(String serviceId);

    IAdaptiveService57 createPolicyTemplate(String definitionOID);

    IAdaptiveService57 createPolicy(String definitionOID);

    IAdaptiveService57 inheritPolicyTemplate(String templateOID, String name);

    IAdaptiveService57 copyFromPolicyTemplate(String templateOID, String name);
}
