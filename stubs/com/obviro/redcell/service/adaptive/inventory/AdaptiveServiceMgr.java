// Stand-in for the host platform: the service managers and helpers over the adaptive services of
// the inventory. A service here targets no devices, so its actions only change its state, and
// nothing is sent to a device. The host keeps no versions of service data and no service
// definitions (they come from the service studio, which is not here).
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.common.exception.OWUserException;
import com.obviro.common.utility.OWOID;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.inventory.base.InvData;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.api.IServiceDefinitionMgr57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;
import com.obviro.redcell.service.adaptive.api.model.IServiceHelper70;
import com.obviro.redcell.service.adaptive.api.model.IServicePreviewListener70;
import com.obviro.redcell.service.adaptive.api.model.IServiceReviewHelper70;
import com.obviro.redcell.service.adaptive.api.model.ReviewStatus;
import com.obviro.redcell.service.adaptive.api.model.ServiceDataVersion;
import com.obviro.redcell.service.adaptive.api.model.ServiceDetail;
import com.obviro.redcell.service.adaptive.api.model.ServiceMemberDefinition;
import com.obviro.redcell.service.adaptive.api.model.ServiceMembershipNode;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.IServiceMgr57;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdaptiveServiceMgr implements IAdaptiveServiceMgr57, IServiceMgr57, IServiceHelper70,
        IServiceReviewHelper70, IServiceDefinitionMgr57 {

    private static IDSObjectMgr57 objectMgr() {
        return AdaptiveServiceInvObject.objectMgr();
    }

    private static void save(AdaptiveServiceInvObject service) {
        IOWBCDTValidationError error = objectMgr().saveInvObject(service);
        if (error != null && error.isErrorSeverity()) {
            throw new InvException(error.getMessageText());
        }
    }

    // ---- services ----

    /** The service with this OID; InvException when there is none. */
    @Override
    public AdaptiveServiceInvObject getService(String serviceId) {
        Object service = objectMgr().getInvObject("SC_Service", serviceId);
        if (!(service instanceof AdaptiveServiceInvObject)) {
            throw new InvException("No service with OID " + serviceId);
        }
        return (AdaptiveServiceInvObject) service;
    }

    @Override
    public void renameService(String serviceId, String name, String jobId) {
        AdaptiveServiceInvObject service = getService(serviceId);
        service.storeProperty("Name", name);
        save(service);
    }

    @Override
    public void performAction(Action action, List<String> serviceIds, String jobId) {
        for (String serviceId : serviceIds) {
            AdaptiveServiceInvObject service = getService(serviceId);
            if (action == Action.DELETE) {
                objectMgr().deleteInvObject("SC_Service", serviceId);
                continue;
            }
            service.storeProperty("State", state(action));
            save(service);
        }
    }

    private static String state(Action action) {
        switch (action) {
        case UNDEPLOY:
        case CLEAN:
            return "Undeployed";
        case SUSPEND:
            return "Suspended";
        default:
            return "Deployed";
        }
    }

    @Override
    public IService57 copyService(String serviceId, String name, String customerOID, boolean isTemplate) {
        AdaptiveServiceInvObject from = getService(serviceId);
        AdaptiveServiceInvObject copy = (AdaptiveServiceInvObject) objectMgr().createInvObject("SC-AdaptiveService");
        copy.setDefinitionOid(from.getDefinitionOid());
        copy.setTemplateMode(isTemplate);
        copy.storeProperty("Name", name);
        copy.setCustomerOID(customerOID);
        for (MemberServiceInvObject member : from.getServiceMembers().values()) {
            copy.createServiceMember(member.getDefinitionOid(), member.getMemberRole(), member.getSummary());
        }
        return copy;
    }

    @Override
    public void monitorService(String serviceId, String jobId) {
        AdaptiveServiceInvObject service = getService(serviceId);
        service.storeProperty("Monitored", Boolean.TRUE);
        save(service);
    }

    @Override
    public void unmonitorService(String serviceId, String jobId) {
        AdaptiveServiceInvObject service = getService(serviceId);
        service.storeProperty("Monitored", Boolean.FALSE);
        save(service);
    }

    // ---- trees, details and previews ----

    @Override
    public ServiceNode getServiceInfo(String serviceId) {
        return getServiceInfo(getService(serviceId));
    }

    @Override
    public ServiceNode getServiceInfo(IAdaptiveService57 service) {
        AdaptiveServiceInvObject as = (AdaptiveServiceInvObject) service;
        return new ServiceNode(as.getOID(), as.getSummary(), as.getDefinitionOid(), as.getState());
    }

    @Override
    public ServiceNode getAllServiceInfo(String serviceId) {
        Object service = objectMgr().getInvObject("SC_Service", serviceId);
        return service instanceof AdaptiveServiceInvObject ? tree((AdaptiveServiceInvObject) service) : null;
    }

    private ServiceNode tree(AdaptiveServiceInvObject service) {
        ServiceNode node = getServiceInfo(service);
        Map<String, ServiceMembershipNode> roles = new LinkedHashMap<String, ServiceMembershipNode>();
        for (MemberServiceInvObject member : service.getServiceMembers().values()) {
            ServiceMembershipNode role = roles.get(member.getMemberRole());
            if (role == null) {
                role = new ServiceMembershipNode(new ServiceMemberDefinition(member.getMemberRole(),
                        member.getDefinitionOid()));
                roles.put(member.getMemberRole(), role);
                node.getMemberships().add(role);
            }
            role.getMemberList().add(tree(member));
        }
        return node;
    }

    @Override
    public ServiceDetail getServiceDetail(String serviceId, boolean withMembers) {
        AdaptiveServiceInvObject service = getService(serviceId);
        return new ServiceDetail(service.getOID(), service.getSummary(), service.getDefinitionOid(),
                (String) service.readProperty("CustomerOID"), service.getState());
    }

    /** A service's preview: its name and its state. */
    @Override
    public String simplePreview(String serviceId) {
        AdaptiveServiceInvObject service = getService(serviceId);
        return service.getSummary() + " (" + (service.getState() == null ? "Not deployed" : service.getState()) + ")";
    }

    @Override
    public Map<String, String> getPreview(IServicePreviewListener70 listener, String id) {
        Map<String, String> previews = new LinkedHashMap<String, String>();
        preview(listener, getService(id), previews);
        listener.previewComplete(id);
        return previews;
    }

    private void preview(IServicePreviewListener70 listener, AdaptiveServiceInvObject service,
            Map<String, String> previews) {
        String preview = simplePreview(service.getOID());
        previews.put(service.getOID(), preview);
        listener.previewReady(service.getOID(), preview);
        for (MemberServiceInvObject member : service.getServiceMembers().values()) {
            preview(listener, member, previews);
        }
    }

    // ---- data versions ----

    @Override
    public List<ServiceDataVersion> getDataVersions(IAdaptiveService57 as) {
        return new ArrayList<ServiceDataVersion>();
    }

    @Override
    public ServiceDetail compareVersionDetail(IAdaptiveService57 as, String v1Oid, String v2Oid) {
        return null;
    }

    @Override
    public ServiceDetail getVersionDetail(IAdaptiveService57 as, String v1Oid) {
        return null;
    }

    @Override
    public void setActiveVersion(IAdaptiveService57 as, String versionOID) {
        throw new InvException("No data version " + versionOID);
    }

    // ---- members ----

    /** The member attributes come from the role's definition, and there are no definitions here. */
    @Override
    public List<String> getMemberAttributes(IAdaptiveService57 so, String role) {
        return new ArrayList<String>();
    }

    /** The member services under the role, as inventory data. */
    @Override
    public IInvData54 getServiceMemberData(IAdaptiveService57 so, String role) {
        List<MemberServiceInvObject> found = new ArrayList<MemberServiceInvObject>();
        for (MemberServiceInvObject member : ((AdaptiveServiceInvObject) so).getServiceMembers().values()) {
            if (role.equals(member.getMemberRole())) {
                found.add(member);
            }
        }
        return new InvData("SC-MemberService", found, Arrays.asList("Name"));
    }

    @Override
    public IServiceMember57 createServiceMemberForAdd(IAdaptiveService57 serviceObj, String role) {
        MemberServiceInvObject member = (MemberServiceInvObject) objectMgr().createInvObject("SC-MemberService");
        member.storeProperty("ParentOID", ((AdaptiveServiceInvObject) serviceObj).getOID());
        member.storeProperty("MemberRole", role);
        return member;
    }

    /** Adds the services the member lists under its role, as copies that are members of the service. */
    @Override
    public IOWBCDTValidationError addServiceMember(IAdaptiveService57 serviceObj, IServiceMember57 member) {
        AdaptiveServiceInvObject service = (AdaptiveServiceInvObject) serviceObj;
        for (String serviceId : member.getServiceList()) {
            service.createServiceMember(new OWOID(serviceId), member.getAssociationName(), null);
        }
        return objectMgr().saveInvObject(service);
    }

    @Override
    public IOWBCDTValidationError updateServiceMember(IAdaptiveService57 parent, IAdaptiveService57 child, String role) {
        AdaptiveServiceInvObject service = (AdaptiveServiceInvObject) parent;
        service.updateContained(role, (MemberServiceInvObject) child);
        return objectMgr().saveInvObject(service);
    }

    /** The diagnostic task comes from the service's definition, and there are no definitions here. */
    @Override
    public String getDiagnosticTask(String serviceId) {
        getService(serviceId);
        throw new OWUserException("The service has no diagnostic task.");
    }

    // ---- policies ----

    @Override
    public IAdaptiveService57 createPolicyTemplate(String definitionOID) {
        AdaptiveServiceInvObject policy = createPolicy(definitionOID);
        policy.setTemplateMode(true);
        return policy;
    }

    @Override
    public AdaptiveServiceInvObject createPolicy(String definitionOID) {
        AdaptiveServiceInvObject policy = (AdaptiveServiceInvObject) objectMgr().createInvObject("SC-AdaptiveService");
        policy.setDefinitionOid(definitionOID);
        return policy;
    }

    /** A new policy that follows the template: a copy of it, and one of its subscribers. */
    @Override
    public IAdaptiveService57 inheritPolicyTemplate(String templateOID, String name) {
        AdaptiveServiceInvObject policy = (AdaptiveServiceInvObject) copyService(templateOID, name, null, false);
        ServiceTemplateBroker broker = new ServiceTemplateBroker(getService(templateOID));
        broker.addSubscriber(policy);
        save((AdaptiveServiceInvObject) broker.template());
        return policy;
    }

    @Override
    public IAdaptiveService57 copyFromPolicyTemplate(String templateOID, String name) {
        return (IAdaptiveService57) copyService(templateOID, name, null, false);
    }

    // ---- review ----

    @Override
    public boolean isSubmitEnabled(String serviceId) {
        return getService(serviceId).getReviewStatus() != ReviewStatus.SUBMITTIED.code();
    }

    @Override
    public void submitService(List<String> serviceIds, String jobId) {
        updateReviewStatus(serviceIds, ReviewStatus.SUBMITTIED);
    }

    @Override
    public void updateReviewStatus(List<String> serviceIds, ReviewStatus status) {
        for (String serviceId : serviceIds) {
            AdaptiveServiceInvObject service = getService(serviceId);
            service.storeProperty("ReviewStatus", status.code());
            save(service);
        }
    }

    @Override
    public ServiceNode getAllServiceInfoForReview(String serviceId) {
        return getAllServiceInfo(serviceId);
    }

    // ---- definitions ----

    /** The definitions of services that discovery can find; there are no definitions here. */
    @Override
    public List<String> getDiscoverableServiceTypes() {
        return new ArrayList<String>();
    }
}
