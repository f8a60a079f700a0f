// Stand-in for the host platform: an adaptive service as an inventory object. What it holds is
// kept as its properties: Name, DefinitionOID, TemplateMode, CustomerOID, State, ReviewStatus,
// its service properties, MemberOIDs (its member services) and Subscribers (for a template). Its
// members are saved and deleted with it.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.common.utility.OWOID;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;
import com.obviro.redcell.service.api.IReviewableObject60;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.api.ServiceProperty;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdaptiveServiceInvObject extends AbstractBaseDomainObject implements IAdaptiveService57, IService57,
        IReviewableObject60 {

    /** The member services as changed since the service was read; null until needed. */
    private Map<String, MemberServiceInvObject> members;
    private List<String> removedMembers;

    static IDSObjectMgr57 objectMgr() {
        return InvDataUtilFactory57.createInvObjMgr();
    }

    /** A new service has a name, not yet given. */
    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        storeProperty("Name", null);
    }

    public String getDefinitionOid() {
        return (String) readProperty("DefinitionOID");
    }

    public void setDefinitionOid(String definitionOid) {
        storeProperty("DefinitionOID", definitionOid);
    }

    public void setTemplateMode(boolean templateMode) {
        storeProperty("TemplateMode", templateMode);
    }

    @Override
    public boolean isTemplate() {
        return Boolean.TRUE.equals(readProperty("TemplateMode"));
    }

    public void setServiceProperty(ServiceProperty property, boolean value) {
        storeProperty(property.name(), value);
    }

    public String getState() {
        return (String) readProperty("State");
    }

    @Override
    public String getSummary() {
        return (String) readProperty("Name");
    }

    @Override
    public void setCustomerOID(String customerId) {
        storeProperty("CustomerOID", customerId);
    }

    @Override
    public int getReviewStatus() {
        Object status = readProperty("ReviewStatus");
        return status == null ? 0 : (Integer) status;
    }

    /** Data is copied from a parent service when a member is made; there is none to sync later. */
    @Override
    public void syncToParentData() {
    }

    @Override
    public String getMemberRole() {
        return (String) readProperty("MemberRole");
    }

    /** A service targets no devices here, so it has no target attributes. */
    @Override
    public List<String> getTargetAttributes() {
        return new ArrayList<String>();
    }

    @Override
    public IEntityTypeOverlay57 getOverlay() {
        return null;
    }

    /** The data attributes come from the service's definition, and there are no definitions here. */
    @Override
    public List<String> getDataAttributes() {
        return new ArrayList<String>();
    }

    @Override
    public ServiceDefinitionProxy getServiceDefinition() {
        return ServiceDefinitionMgr.getDefinitionProxy(getDefinitionOid());
    }

    @Override
    public List<String> getServiceAttributes() {
        return new ArrayList<String>(Arrays.asList("Name", "CustomerOID", "State"));
    }

    @Override
    public IAdaptiveService57 createServiceMember(String definitionOid, String role, String name) {
        MemberServiceInvObject member = newMember(role);
        member.setDefinitionOid(definitionOid);
        member.storeProperty("Name", name);
        return member;
    }

    @Override
    public IAdaptiveService57 createServiceMember(OWOID templateOid, String role, String name) {
        AdaptiveServiceInvObject template = (AdaptiveServiceInvObject) objectMgr().getInvObject("SC_Service",
                templateOid.getOID());
        MemberServiceInvObject member = newMember(role);
        member.setDefinitionOid(template.getDefinitionOid());
        member.storeProperty("Name", name != null ? name : template.getSummary());
        return member;
    }

    private MemberServiceInvObject newMember(String role) {
        MemberServiceInvObject member = (MemberServiceInvObject) objectMgr().createInvObject("SC-MemberService");
        member.storeProperty("ParentOID", getOID());
        member.storeProperty("MemberRole", role);
        updateContained("ServiceMember", member);
        return member;
    }

    @Override
    public IService57 getService() {
        return this;
    }

    /** The member services, by OID. */
    public Map<String, MemberServiceInvObject> getServiceMembers() {
        if (members == null) {
            members = new LinkedHashMap<String, MemberServiceInvObject>();
            @SuppressWarnings("unchecked")
            List<String> oids = (List<String>) readProperty("MemberOIDs");
            if (oids != null) {
                for (String oid : oids) {
                    MemberServiceInvObject member = (MemberServiceInvObject) objectMgr().getInvObject("SC-MemberService", oid);
                    if (member != null) {
                        members.put(oid, member);
                    }
                }
            }
        }
        return members;
    }

    @Override
    public IServiceMember57 getServiceMember(String memberOid) {
        return getServiceMembers().get(memberOid);
    }

    /** Adds or replaces a member service (saved with this service). */
    public void updateContained(String role, MemberServiceInvObject member) {
        getServiceMembers().put(member.getOID(), member);
    }

    @Override
    public IServiceMember57 removeServiceMember(String memberOid) {
        MemberServiceInvObject removed = getServiceMembers().remove(memberOid);
        if (removed != null) {
            if (removedMembers == null) {
                removedMembers = new ArrayList<String>();
            }
            removedMembers.add(memberOid);
        }
        return removed;
    }

    @Override
    public void removeServiceConsumer(String consumerId) {
        removeServiceMember(consumerId);
    }

    /** Saves the changed members with the service. */
    @Override
    protected void storing() {
        if (members != null) {
            IDSObjectMgr57 mgr = objectMgr();
            for (MemberServiceInvObject member : members.values()) {
                mgr.saveInvObject(member);
            }
            storeProperty("MemberOIDs", new ArrayList<String>(members.keySet()));
        }
        if (removedMembers != null) {
            for (String oid : removedMembers) {
                objectMgr().deleteInvObject("SC-MemberService", oid);
            }
        }
        members = null;
        removedMembers = null;
    }

    /** Deletes the members with the service. */
    @Override
    protected void deleted() {
        for (String oid : getServiceMembers().keySet()) {
            objectMgr().deleteInvObject("SC-MemberService", oid);
        }
    }
}
