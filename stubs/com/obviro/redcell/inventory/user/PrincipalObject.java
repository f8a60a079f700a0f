// Stand-in for the host platform: the base of users (RC-User) and groups (RC-Role). Each holds its
// functional permissions (RC-Permission objects: name, display name, description, action mask) in
// a containment named after its own entity type: a new one holds one permission, with a mask of
// 0, for each security policy of the object store that has a display name.
package com.obviro.redcell.inventory.user;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.oware.security.OWSecurityPolicy;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataNPC;
import com.obviro.redcell.rci.inventory.base.InvException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class PrincipalObject extends AbstractBaseDomainObject implements IInvHasContainment56 {

    static final String PERMISSION = "RC-Permission";

    /** OID to permission. */
    private Map<String, AbstractBaseDomainObject> permissions = new LinkedHashMap<String, AbstractBaseDomainObject>();

    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        List<OWSecurityPolicy> policies = BOMUtil.query(OWSecurityPolicy.class).where("DisplayName").ne("")
                .results(Factory.getInstance(IOWBOMClient.class));
        for (OWSecurityPolicy policy : policies) {
            IInvObject54 permission = createContained(getEntityType());
            permission.storeProperty("RC-Permission_Name", policy.getName());
            permission.storeProperty("RC-Permission_DisplayName", policy.getDisplayName());
            permission.storeProperty("RC-Permission_Mask", 0);
        }
    }

    /** Takes the data and permissions of another object of the same kind. */
    void takeFrom(PrincipalObject other) {
        objImpl = other.getObjImpl();
        permissions = other.permissions;
    }

    @Override
    public AbstractBaseDomainObject copy(String oid) {
        PrincipalObject copy = (PrincipalObject) super.copy(oid);
        copy.permissions = new LinkedHashMap<String, AbstractBaseDomainObject>();
        for (AbstractBaseDomainObject permission : permissions.values()) {
            copy.permissions.put(permission.getOID(), permission.copy(permission.getOID()));
        }
        return copy;
    }

    private void checkContainment(String containmentName) {
        if (!getEntityType().equals(containmentName)) {
            throw new InvException("No containment " + containmentName + " in " + getEntityType());
        }
    }

    @Override
    public List<String> getContainmentNames() {
        return Collections.singletonList(getEntityType());
    }

    @Override
    public String getContainedEntityType(String containmentName) {
        checkContainment(containmentName);
        return PERMISSION;
    }

    /** The OIDs of the permissions and their attribute values; no data rows are made. */
    @Override
    public IInvData54 getContainedData(String containmentName, Object attributes) {
        checkContainment(containmentName);
        return new IInvData54() {
            @Override
            public InvDataNPC getDataValues() {
                return null;
            }

            @Override
            public Set<String> getEntityIds() {
                return permissions.keySet();
            }

            @Override
            @SuppressWarnings("unchecked")
            public <V> Map<String, V> getAttributeValues(String attributeName) {
                Map<String, V> values = new LinkedHashMap<String, V>();
                for (AbstractBaseDomainObject permission : permissions.values()) {
                    values.put(permission.getOID(), (V) permission.readProperty(attributeName));
                }
                return values;
            }
        };
    }

    @Override
    public IInvObject54 createContained(String containmentName) {
        checkContainment(containmentName);
        AbstractBaseDomainObject permission = new AbstractBaseDomainObject();
        permission.init(new InvBaseObject(PERMISSION, PERMISSION + "::" + UUID.randomUUID(),
                Collections.<com.obviro.core.buscomp.datatransport.OWBCDTAttribute>emptyList()));
        permissions.put(permission.getOID(), permission);
        return permission;
    }

    @Override
    public IInvObject54 getContained(String containmentName, String oid) {
        checkContainment(containmentName);
        return permissions.get(oid);
    }

    @Override
    public void updateContained(String containmentName, IInvObject54 child) {
        checkContainment(containmentName);
        permissions.put(child.getOID(), (AbstractBaseDomainObject) child);
    }

    @Override
    public void removeContained(String containmentName, String oid) {
        checkContainment(containmentName);
        permissions.remove(oid);
    }
}
