// Stand-in for the host platform: a managed equipment (EquipmentManager) of the inventory. Its
// authentications are a set of OIDs; its management interfaces are inventory objects of their
// own (RC-EQPManagementInterface), stored as they are updated, whose OIDs the equipment keeps.
// Storing it writes its entity bean (RedCell.Entity, same OID); deleting it removes that bean.
package com.obviro.redcell.inventory.equipment;

import RedCell.Entity;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.equipment.IEquipment56;
import com.obviro.redcell.rci.inventory.equipment.IManagementInterface56;
import com.obviro.runtime.OWSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EquipmentObject extends AbstractBaseDomainObject implements IEquipment56 {

    static final String AUTHENTICATIONS = "EquipmentManager_Authentications";
    static final String MANAGEMENT_INTERFACES = "EquipmentManager_ManagementInterfaces";

    public void setAdministrativeState(String administrativeState) {
        storeProperty("EquipmentManager_AdministrativeState", administrativeState);
    }

    /** A copy of the set of OIDs in the attribute, so that a change counts once it is stored. */
    @SuppressWarnings("unchecked")
    private OWSet<String> oids(String attribute) {
        Collection<String> stored = (Collection<String>) readProperty(attribute);
        return stored == null ? new OWSet<String>(String.class) : new OWSet<String>(String.class, stored);
    }

    private void changeOids(String attribute, String oid, boolean add) {
        OWSet<String> oids = oids(attribute);
        if (add) {
            oids.add(oid);
        } else {
            oids.remove(oid);
        }
        storeProperty(attribute, oids);
    }

    private static IDSObjectMgr57 objects() {
        return Factory.getInstance(IDSObjectMgr57.class);
    }

    @Override
    public List<String> getAuthentications() {
        return oids(AUTHENTICATIONS);
    }

    @Override
    public void addAuthentication(String authenticationOid) {
        changeOids(AUTHENTICATIONS, authenticationOid, true);
    }

    @Override
    public void removeAuthentication(String authenticationOid) {
        changeOids(AUTHENTICATIONS, authenticationOid, false);
    }

    @Override
    public Collection<IManagementInterface56> getManagementInterfaces() {
        List<IManagementInterface56> interfaces = new ArrayList<IManagementInterface56>();
        for (Object mi : objects().getInvObjects(ManagementInterfaceObject.ENTITY_TYPE, oids(MANAGEMENT_INTERFACES))) {
            interfaces.add((IManagementInterface56) mi);
        }
        return interfaces;
    }

    @Override
    public IManagementInterface56 getManagementInterface(String oid) {
        return oid != null && oids(MANAGEMENT_INTERFACES).contains(oid)
                ? (IManagementInterface56) objects().getInvObject(ManagementInterfaceObject.ENTITY_TYPE, oid) : null;
    }

    @Override
    public IManagementInterface56 createManagementInterface(String protocolType) {
        IManagementInterface56 mi = (IManagementInterface56) objects().createInvObject(ManagementInterfaceObject.ENTITY_TYPE);
        mi.storeProperty(ManagementInterfaceObject.PROTOCOL_TYPE, protocolType);
        return mi;
    }

    @Override
    public void updateManagementInterface(IManagementInterface56 mi) {
        objects().saveInvObject(mi);
        changeOids(MANAGEMENT_INTERFACES, mi.getOID(), true);
    }

    @Override
    public void removeManagementInterface(String oid) {
        changeOids(MANAGEMENT_INTERFACES, oid, false);
    }

    /** Storing the equipment writes its entity bean (RedCell.Entity, same OID) to the object store. */
    @Override
    protected void storing() {
        Factory.getInstance(IOWBOMClient.class).commitObject(new Entity(new OWOID(getOID())));
    }

    /** Deleting the equipment removes its entity bean. */
    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }

    @Override
    public String getSysObjectId() {
        return (String) readProperty("EquipmentManager_SysObjectID");
    }

    @Override
    public String getKey() {
        return (String) readProperty("EquipmentManager_Key");

    }
}
