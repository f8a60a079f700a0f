// Stand-in for the host platform: the inventory manager. One inventory per JVM, kept in memory:
// objects by OID (a saved object is stored as a copy and every read hands out a copy), and the
// entity types that saved entity type definitions (RCDSI-EntityTypeDefinition) declare. An entity
// type nobody declared but that has stored objects is described from those objects. The entities
// of a few types are beans of the object store (BEAN_TYPES), read from there when asked for.
package com.obviro.redcell.inventory.base;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTObjectValidationError;
import com.obviro.core.buscomp.datatransport.OWBCDTReferenceOIDAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTObjectValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeBluePrintNPC;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityPresentationNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DSInvDataMgr implements IDSObjectMgr57, IDSDefinitionMgr57, IDSDataMgr58, IDSIManager {

    public static final String ENTITY_TYPE_DEFINITION = "RCDSI-EntityTypeDefinition";

    /** The class of the objects of each entity type that has its own object class. */
    private static final Map<String, String> OBJECT_CLASSES = new LinkedHashMap<String, String>();

    static {
        OBJECT_CLASSES.put(ENTITY_TYPE_DEFINITION, EntityTypeObject.class.getName());
        OBJECT_CLASSES.put(AttributeTypeObject.ENTITY_TYPE, AttributeTypeObject.class.getName());
        OBJECT_CLASSES.put("AC_Config", "com.obviro.redcell.activeconfig.inventory.ActiveConfigObject");
        OBJECT_CLASSES.put("Contact", "com.obviro.redcell.inventory.contact.ContactObject");
        OBJECT_CLASSES.put("EquipmentManager", "com.obviro.redcell.inventory.equipment.EquipmentObject");
        OBJECT_CLASSES.put("EventDefinition", "com.obviro.redcell.notifications.EventDefinitionObject");

        OBJECT_CLASSES.put("RC-EQPManagementInterface", "com.obviro.redcell.inventory.equipment.ManagementInterfaceObject");
        OBJECT_CLASSES.put("Allocation", "com.obviro.redcell.pool.inventory.AllocationInvObject");
        OBJECT_CLASSES.put("PoolDefinition", "com.obviro.redcell.pool.inventory.PoolDefinitionInvObject");
        OBJECT_CLASSES.put("Subnet", "com.obviro.redcell.pool.inventory.SubnetInvObject");
        OBJECT_CLASSES.put("Pool", "com.obviro.redcell.pool.inventory.PoolInvObject");

        OBJECT_CLASSES.put("RC-User", "com.obviro.redcell.inventory.user.UserObject");
        OBJECT_CLASSES.put("RC-Role", "com.obviro.redcell.inventory.user.RoleObject");
        OBJECT_CLASSES.put("RC-Task", "com.obviro.redcell.inventory.task.TaskInvObject");
        OBJECT_CLASSES.put("RC-TaskDef", "com.obviro.redcell.inventory.task.TaskDefInvObject");
        OBJECT_CLASSES.put("RC-ActionItem", "com.obviro.redcell.inventory.actionitem.ActionItemInvObject");
        OBJECT_CLASSES.put("RC-ActionItemDefinition", "com.obviro.redcell.inventory.actionitem.ActionItemDefInvObject");
        OBJECT_CLASSES.put("PMMonitor", "com.obviro.broadscope.monitor.MonitorObject");
        OBJECT_CLASSES.put("PMDashboardView", "com.obviro.broadscope.dashboard.DashboardViewObject");
        OBJECT_CLASSES.put("PMDashboardViewComponent", "com.obviro.broadscope.dashboard.DashboardViewComponentObject");
        OBJECT_CLASSES.put("PM-RetentionPolicy", "com.obviro.broadscope.retention.RetentionPolicyObject");
        OBJECT_CLASSES.put("TAContextView", "com.obviro.netflow.views.ContextViewObject");
        OBJECT_CLASSES.put("TAViewComponent", "com.obviro.netflow.views.ViewComponentObject");
        OBJECT_CLASSES.put("SC-AdaptiveService", "com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject");
        OBJECT_CLASSES.put("SC-MemberService", "com.obviro.redcell.service.adaptive.inventory.MemberServiceInvObject");
        OBJECT_CLASSES.put("SC-ServiceDiscoveryGroup", "com.obviro.redcell.service.discovery.ServiceDiscoveryGroupInvObject");
        OBJECT_CLASSES.put("CMCompliancePolicy", "com.obviro.redcell.changemgmt.CompliancePolicy");
        OBJECT_CLASSES.put("CMCompliancePolicyGroup", "com.obviro.redcell.changemgmt.CompliancePolicyGroup");
        OBJECT_CLASSES.put("SC-WorkOrder", "com.obviro.redcell.service.workorder.inventory.ServiceWorkOrderInvObject");
        OBJECT_CLASSES.put("SC-Customer", "com.obviro.redcell.service.adaptive.inventory.CustomerInvObject");
        OBJECT_CLASSES.put("RPReportRun", "com.obviro.reports.impl.model.HistoryEntity");
    }

    private static final InvAttributeNPC OWOID_ATTRIBUTE = attribute("OWOID", "OID", DataType.OWOID);

    private static final InvAttributeNPC MEMBERSHIP_ATTRIBUTE = attribute("RC-InvGroupMembership", "Groups", DataType.MEMBERSHIP);

    /** OID to stored object. */
    private static final Map<String, AbstractBaseDomainObject> OBJECTS = new LinkedHashMap<String, AbstractBaseDomainObject>();

    /** Entity type name to the type declared by a saved definition. */
    private static final Map<String, InvEntityTypeNPC> TYPES = new LinkedHashMap<String, InvEntityTypeNPC>();

    /** Entity type name to its enabled custom attributes (RCAttribsCfg), as of the last refresh. */
    private static final Map<String, List<InvAttributeNPC>> CUSTOM = new LinkedHashMap<String, List<InvAttributeNPC>>();

    private static InvAttributeNPC attribute(String attrName, String label, DataType type) {
        InvAttributeNPC a = new InvAttributeNPC();
        a.setAttrName(attrName);
        a.setName(label);
        a.setDataType(type.value());
        a.setOwner("RC");
        return a;
    }

    /**
     * The stored object with this OID, as stored (not a copy); null when there is none. An object
     * kept as a bean (see keptAsBean) is read from its bean.
     */
    static AbstractBaseDomainObject stored(String oid) {
        synchronized (OBJECTS) {
            if (oid == null || OBJECTS.containsKey(oid)) {
                return oid == null ? null : OBJECTS.get(oid);
            }
        }
        for (Map.Entry<String, String[]> type : BEAN_TYPES.entrySet()) {
            if (keptAsBean(type.getKey()) && type.getValue()[0].equals(OWOID.getFullClassName(oid))) {
                for (AbstractBaseDomainObject o : beansOfType(type.getValue(), type.getKey())) {
                    if (oid.equals(o.getOID())) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether the objects of the entity type are kept only as beans of the object store: a type
     * made of beans that has its own object class, which writes and deletes its bean.
     */
    private static boolean keptAsBean(String entityType) {
        return BEAN_TYPES.containsKey(entityType) && OBJECT_CLASSES.containsKey(entityType);
    }

    /**
     * Entity types whose entities are beans of the object store: the bean class, and the prefix
     * that makes a bean property "P" the attribute "<prefix>P".
     */
    private static final Map<String, String[]> BEAN_TYPES = new LinkedHashMap<String, String[]>();

    static {
        BEAN_TYPES.put("RC_EquipmentGroup", new String[] { "com.obviro.redcell.inventory.group.Group", "RC_EquipmentGroup_" });
        BEAN_TYPES.put("MedServer", new String[] { "com.obviro.oware.core.mediation.entity.MediationServer", "MedServer_" });
        BEAN_TYPES.put("Partition", new String[] { "com.obviro.oware.core.mediation.entity.Partition", "Partition_" });
        BEAN_TYPES.put("Category", new String[] { "com.obviro.redcell.inventory.category.Category", "" });
        BEAN_TYPES.put("NR_Config", new String[] { "com.obviro.redcell.filemanagement.FileVersion", "NR_Config_" });
        BEAN_TYPES.put("NR_Archive", new String[] { "com.obviro.redcell.netrestore.Archive", "NR_Archive_" });
        BEAN_TYPES.put("RCDiscoveryProfile", new String[] { "com.obviro.redcell.discovery.equipment.RCDiscoveryProfile", "RCDiscoveryProfile_" });
        BEAN_TYPES.put("PMMonitorEqState", new String[] { "com.obviro.broadscope.monitor.MonitorEquipState", "PMMonitorEqState_" });
        BEAN_TYPES.put("RC-TaskDef", new String[] { "com.obviro.redcell.inventory.task.TaskDefinition", "RC-TaskDef_" });

    }

    /** The beans of an entity type that beans make, each read as an object with the bean's OID. */
    private static List<AbstractBaseDomainObject> beansOfType(String[] type, String entityType) {
        return asObjects(type, entityType, BOMUtil.query(type[0], true).results(Factory.getInstance(IOWBOMClient.class)));
    }

    private static List<AbstractBaseDomainObject> asObjects(String[] type, String entityType, List<IOWBean> beans) {
        List<AbstractBaseDomainObject> found = new ArrayList<AbstractBaseDomainObject>();
        for (IOWBean bean : beans) {
            List<OWBCDTAttribute> attributes = new ArrayList<OWBCDTAttribute>();
            for (String property : bean.readPropertyNames()) {
                Object value = bean.readProperty(property);
                attributes.add(new OWBCDTAttribute(type[1] + property, typeOf(value), value));
            }
            AbstractBaseDomainObject obj = OBJECT_CLASSES.containsKey(entityType)
                    ? newObject(OBJECT_CLASSES.get(entityType), entityType) : new InvUserDataObject();
            obj.init(new InvBaseObject(entityType, bean.getHandle().getOID(), attributes));
            obj.getObjImpl().setNew(false);
            found.add(obj);
        }
        return found;
    }

    /** Entity types whose entities are also entities of a more general type (services are SC_Service). */
    private static final Map<String, String> SUPERTYPES = new LinkedHashMap<String, String>();

    static {
        SUPERTYPES.put("SC-AdaptiveService", "SC_Service");
        SUPERTYPES.put("SC-MemberService", "SC_Service");
    }

    static List<AbstractBaseDomainObject> storedOfType(String entityType) {
        if (BEAN_TYPES.containsKey(entityType)) {
            return beansOfType(BEAN_TYPES.get(entityType), entityType);
        }
        List<AbstractBaseDomainObject> found = new ArrayList<AbstractBaseDomainObject>();
        synchronized (OBJECTS) {
            for (AbstractBaseDomainObject o : OBJECTS.values()) {
                if (entityType == null || entityType.equals(o.getEntityType()) || entityType.equals(SUPERTYPES.get(o.getEntityType()))) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    // ---- objects ----

    @Override
    public IInvObject54 createInvObject(String entityType) {
        InvEntityTypeNPC type = getInvEntityType(entityType);
        String className = OBJECT_CLASSES.containsKey(entityType) ? OBJECT_CLASSES.get(entityType) : InvUserDataObject.class.getName();
        AbstractBaseDomainObject obj = newObject(className, entityType);
        List<OWBCDTAttribute> attributes = new ArrayList<OWBCDTAttribute>();
        if (obj instanceof AttributeTypeObject) {
            attributes.addAll(AttributeTypeObject.definedAttributes());
        } else if (type != null && (TYPES.containsKey(entityType) || keptAsBean(entityType))) {
            for (InvAttributeNPC a : getInvAttributes(entityType)) {
                attributes.add(newAttribute(a));
            }
        }
        String oidClass = keptAsBean(entityType) ? BEAN_TYPES.get(entityType)[0] : className;
        obj.init(new InvBaseObject(entityType, oidClass + "::" + UUID.randomUUID(), attributes));
        return obj;
    }

    private static AbstractBaseDomainObject newObject(String className, String entityType) {
        try {
            return (AbstractBaseDomainObject) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new InvException("Cannot create an object of type " + entityType + ": " + e);
        }
    }

    @Override
    public IInvObject54 createInvObject(String entityType, int version) {
        return createInvObject(entityType);
    }

    @Override
    public IInvObject54 createInvObject(OWOID entityTypeOid) {
        AbstractBaseDomainObject def = stored(entityTypeOid.getOID());
        if (!(def instanceof EntityTypeObject)) {
            throw new InvException("No entity type definition " + entityTypeOid);
        }
        return createInvObject(((EntityTypeObject) def).getDefinitionName());
    }

    /** An attribute of an object, of the kind its definition's data type asks for. */
    static OWBCDTAttribute newAttribute(InvAttributeNPC def) {
        DataType type = com.obviro.common.pattern.IValueEnum.Resolver.resolve(DataType.class, def.getDataType());
        Object initial = def.getDefault();
        OWBCDTAttribute a;
        if (type == DataType.SET || type == DataType.MEMBERSHIP) {
            DataType element = def.getBluePrint() == null ? DataType.STRING : DataType.valueOf(def.getBluePrint().getType());
            a = new OWBCDTSetAttr(def.getAttrName(), element, null);
        } else if (type == DataType.OWOID) {
            a = new OWBCDTReferenceOIDAttr(def.getAttrName(), def.getMgrName(), initial);
        } else if (type == DataType.CODED_VALUE && def.getValidValues() != null) {
            a = new OWBCDTMappedCodedValueAttr(def.getAttrName(), def.getValidValues(), initial);
        } else {
            a = new OWBCDTAttribute(def.getAttrName(), type, initial == null ? null : typed(type, initial));
        }
        a.setLabel(def.getName());
        return a;
    }

    private static Object typed(DataType type, Object value) {
        try {
            return com.obviro.transport.beans.property.DataTypeUtil.getTypedValue(type, value);
        } catch (RuntimeException e) {
            return value;
        }
    }

    @Override
    public IInvObject54 getInvObject(String entityType, String oid) {
        AbstractBaseDomainObject obj = stored(oid);
        return obj == null ? null : obj.copy(oid);
    }

    @Override
    public List<IInvObject54> getInvObjects(String entityType, Collection<String> oids) {
        List<IInvObject54> found = new ArrayList<IInvObject54>();
        if (oids != null) {
            for (String oid : oids) {
                IInvObject54 obj = getInvObject(entityType, oid);
                if (obj != null) {
                    found.add(obj);
                }
            }
        }
        return found;
    }

    @Override
    public IOWBCDTValidationError saveInvObject(IInvObject54 invObject) {
        return saveInvObject(invObject, null);
    }

    @Override
    public IOWBCDTValidationError saveInvObject(IInvObject54 invObject, String jobId) {
        IOWBCDTValidationError error = invObject.validate();
        if (error != null && error.isErrorSeverity()) {
            return error;
        }
        if (!(invObject instanceof AbstractBaseDomainObject)) {
            throw new InvException("Not an inventory object: " + invObject.getClass().getName());
        }
        AbstractBaseDomainObject obj = (AbstractBaseDomainObject) invObject;
        if (obj instanceof EntityTypeObject) {
            register((EntityTypeObject) obj);
        }
        obj.storing();
        com.obviro.redcell.inventory.state.InventoryStateMonitorMBean.getInstance().recordChange(obj.getEntityType(),
                obj.isNew() ? "CREATE" : "UPDATE", obj.getOID());
        obj.getObjImpl().setNew(false);
        synchronized (OBJECTS) {
            if (!keptAsBean(obj.getEntityType())) {
                OBJECTS.put(obj.getOID(), obj.copy(obj.getOID()));
            }
        }
        return error == null ? new OWBCDTValidationError() : error;
    }

    @Override
    public void saveInvObjects(List<? extends IInvObject54> invObjects, String jobId) {
        for (IInvObject54 obj : invObjects) {
            saveInvObject(obj, jobId);
        }
    }

    @Override
    public void deleteInvObject(String entityType, String oid) {
        AbstractBaseDomainObject removed;
        synchronized (OBJECTS) {
            removed = OBJECTS.remove(oid);
        }
        if (removed == null) {
            removed = stored(oid);
        }
        if (removed == null) {
            throw new InvException("No " + entityType + " with OID " + oid);
        }
        if (removed instanceof EntityTypeObject) {
            synchronized (TYPES) {
                TYPES.remove(((EntityTypeObject) removed).getDefinitionName());
            }
        }
        removed.deleted();
        com.obviro.redcell.inventory.state.InventoryStateMonitorMBean.getInstance().recordChange(removed.getEntityType(), "DELETE", oid);
    }

    @Override
    public void deleteInvObject(String entityType, String oid, String jobId) {
        deleteInvObject(entityType, oid);
    }

    @Override
    public void deleteInvObjects(String entityType, Collection<String> oids) {
        for (String oid : oids) {
            deleteInvObject(entityType, oid);
        }
    }

    @Override
    public IOWBCDTObjectValidationError transformToObjectError(IOWBCDTValidationError error, String entityId) {
        return error instanceof IOWBCDTObjectValidationError ? (IOWBCDTObjectValidationError) error
                : new OWBCDTObjectValidationError(entityId, error == null ? new OWBCDTValidationError() : error);
    }

    // ---- summaries ----

    @Override
    public InvDataSummaryNPC getInvDataSummary(IInvObject54 invObject) {
        String nameAttr = getNameProperty(invObject.getEntityType());
        Object name = nameAttr == null ? null : invObject.readProperty(nameAttr);
        InvEntityTypeNPC type = getInvEntityType(invObject.getEntityType());
        return new InvDataSummaryNPC(name == null ? invObject.getOID() : String.valueOf(name), type == null ? null : type.getIcon(),
                invObject.getEntityType(), type == null ? null : type.getInvCategory());
    }

    /** The attribute that names entities of the type: its first text attribute. */
    public String getNameProperty(String entityType) {
        if (entityType != null && getInvEntityType(entityType) != null) {
            for (InvAttributeNPC a : getInvAttributes(entityType)) {
                if (a.getDataType() == DataType.STRING.value()) {
                    return a.getAttrName();
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, InvDataSummaryNPC> getInvDataSummaries(String entityType, Collection<String> oids) {
        Map<String, InvDataSummaryNPC> summaries = new LinkedHashMap<String, InvDataSummaryNPC>();
        Collection<String> ids = oids;
        if ((ids == null || ids.isEmpty()) && entityType != null) {
            ids = new ArrayList<String>();
            for (AbstractBaseDomainObject o : storedOfType(entityType)) {
                ids.add(o.getOID());
            }
        }
        if (ids != null) {
            for (String oid : ids) {
                AbstractBaseDomainObject obj = stored(oid);
                if (obj != null && (entityType == null || entityType.equals(obj.getEntityType()))) {
                    summaries.put(oid, getInvDataSummary(obj));
                }
            }
        }
        return summaries;
    }

    @Override
    public Map<String, InvDataSummaryNPC> getInvDataSummaries(String entityType, List<String> oids, int detailLevel) {
        return getInvDataSummaries(entityType, (Collection<String>) oids);
    }

    // ---- data queries ----

    @Override
    public IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int maxRows, EnumSet<InvDataProperty> properties) {
        String entityType = filter.getEntityType() == null ? null : filter.getEntityType().getInvEntityType();
        if (entityType == null) {
            throw new InvException("The filter names no known entity type");
        }
        List<AbstractBaseDomainObject> found = new ArrayList<AbstractBaseDomainObject>();
        for (AbstractBaseDomainObject o : storedOfType(entityType)) {
            if (maxRows > 0 && found.size() >= maxRows) {
                break;
            }
            if (InvCriteriaMatcher.matches(filter.getFilterCriteria(), o)) {
                found.add(o);
            }
        }
        return new InvData(entityType, found, attributes == null ? Collections.<String>emptyList() : attributes);
    }

    @Override
    public IInvData57 getInvData(InvFilterNPC filter, List<String> attributes) {
        return getInvData(filter, attributes, 0, EnumSet.noneOf(InvDataProperty.class));
    }

    /** The stand-in relates no entities to one another, so a data context narrows nothing. */
    @Override
    public IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int maxRows, EnumSet<InvDataProperty> properties,
            IDataContext context) {
        return getInvData(filter, attributes, maxRows, properties);
    }

    // ---- definitions ----

    /** Declares (or re-declares) the entity type that a saved definition object describes. */
    private void register(EntityTypeObject def) {
        InvEntityTypeNPC type = new InvEntityTypeNPC();
        type.setOID(def.getOID());
        type.setInvEntityType(def.getDefinitionName());
        type.setName(def.getLabel() == null ? def.getDefinitionName() : def.getLabel());
        type.setDescription(def.getDescription());
        type.setInvCategory(def.getCategory());
        type.setInvObjectClassName(InvUserDataObject.class.getName());
        type.setProperties(EntityTypeProperty.SUPPORTS_CREATE_INV_DATA.getValue() | EntityTypeProperty.NOT_PRIVATE_ENTITY.getValue()
                | EntityTypeProperty.NOT_SECONDARY_ENTITY.getValue());
        def.saved();
        type.setVersion(def.getVersion());
        for (IInvAttributeType57 attr : def.getAttributeDefinitions()) {
            InvAttributeNPC a = attribute(attr.getAttrName(), attr.getLabel(), DataType.STRING);
            a.setDescription(attr.getDescription());
            a.setDataType(attr.isCollection() ? DataType.SET.value() : attr.getDataType());
            if (attr.isCollection()) {
                DataType element = com.obviro.common.pattern.IValueEnum.Resolver.resolve(DataType.class, attr.getDataType());
                a.setBluePrint(new InvAttributeBluePrintNPC(element == null ? DataType.STRING.name() : element.name()));
            }
            a.setMgrName(attr.getReferenceType() == null ? null : String.valueOf(attr.getReferenceType()));
            a.setDefault(attr.getDefaultValue() == null ? null : String.valueOf(attr.getDefaultValue()));
            Object max = attr.readProperty(AttributeTypeObject.MAX_LENGTH);
            if (max instanceof Number) {
                a.setMaxLength(((Number) max).intValue());
            }
            Object constraint = attr.readProperty(AttributeTypeObject.CONSTRAINT);
            a.setConstraint(constraint == null ? null : String.valueOf(constraint));
            Object valid = attr.readProperty(AttributeTypeObject.VALID_VALUES);
            if (valid instanceof Collection && !((Collection<?>) valid).isEmpty()) {
                Map<Object, Object> vv = new LinkedHashMap<Object, Object>();
                for (Object v : (Collection<?>) valid) {
                    vv.put(v, v);
                }
                a.setValidValues(vv);
            }
            if (a.getDataType() == DataType.DOMAIN.value()) {
                type.setDomainAttributeName(a.getAttrName());
            }
            type.getInvAttributes().add(a);
        }
        InvEntityPresentationNPC presentation = new InvEntityPresentationNPC();
        OWSet<String> view = new OWSet<String>(String.class);
        for (InvAttributeNPC a : type.getInvAttributes()) {
            view.add(a.getAttrName());
        }
        presentation.setDefaultViewAttrNames(view);
        presentation.setDefaultSortAttrName(view.isEmpty() ? null : view.get(0));
        type.setDefaultPresentation(presentation);
        synchronized (TYPES) {
            for (Map.Entry<String, InvEntityTypeNPC> e : new ArrayList<Map.Entry<String, InvEntityTypeNPC>>(TYPES.entrySet())) {
                if (def.getOID().equals(e.getValue().getOID())) {
                    TYPES.remove(e.getKey());
                }
            }
            TYPES.put(type.getInvEntityType(), type);
        }
    }

    @Override
    public InvEntityTypeNPC getInvEntityType(String entityType) {
        if (entityType == null) {
            return null;
        }
        synchronized (TYPES) {
            if (TYPES.containsKey(entityType)) {
                return withCustom(TYPES.get(entityType));
            }
        }
        List<AbstractBaseDomainObject> objects = storedOfType(entityType);
        if (objects.isEmpty() && BEAN_TYPES.containsKey(entityType)) {
            // A type of beans is known before its first bean: described from a new bean.
            try {
                objects = asObjects(BEAN_TYPES.get(entityType), entityType, Collections.singletonList(
                        (IOWBean) Class.forName(BEAN_TYPES.get(entityType)[0]).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        if (objects.isEmpty() && OBJECT_CLASSES.containsKey(entityType)) {
            // A type of objects is known before its first object: described from a new one.
            AbstractBaseDomainObject declared = newObject(OBJECT_CLASSES.get(entityType), entityType);
            declared.init(new InvBaseObject(entityType, null, Collections.<OWBCDTAttribute>emptyList()));
            objects = Collections.singletonList(declared);
        }
        return objects.isEmpty() ? null : withCustom(describe(entityType, objects));
    }

    /** The type with its enabled custom attributes after its own (a copy when it has any). */
    private InvEntityTypeNPC withCustom(InvEntityTypeNPC type) {
        Collection<InvAttributeNPC> custom = getCustomInvAttributes(type.getInvEntityType());
        if (custom.isEmpty()) {
            return type;
        }
        InvEntityTypeNPC copy = new InvEntityTypeNPC();
        copy.setOID(type.getOID());
        copy.setInvEntityType(type.getInvEntityType());
        copy.setName(type.getName());
        copy.setDescription(type.getDescription());
        copy.setInvCategory(type.getInvCategory());
        copy.setIcon(type.getIcon());
        copy.setProperties(type.getProperties());
        copy.setVersion(type.getVersion());
        copy.setInvObjectClassName(type.getInvObjectClassName());
        copy.setDomainAttributeName(type.getDomainAttributeName());
        copy.setDefaultPresentation(type.getDefaultPresentation());
        copy.getInvAttributes().addAll(type.getInvAttributes());
        copy.getInvAttributes().addAll(custom);
        return copy;
    }

    /** An undeclared entity type, described from the attributes its stored objects hold. */
    private static InvEntityTypeNPC describe(String entityType, List<AbstractBaseDomainObject> objects) {
        InvEntityTypeNPC type = new InvEntityTypeNPC();
        type.setInvEntityType(entityType);
        type.setName(entityType);
        type.setInvObjectClassName(objects.get(0).getClass().getName());
        Map<String, InvAttributeNPC> attrs = new LinkedHashMap<String, InvAttributeNPC>();
        for (AbstractBaseDomainObject o : objects) {
            for (OWBCDTAttribute a : o.getObjImpl().readAllAttributes(null).values()) {
                if (!attrs.containsKey(a.getName()) || a.getDataType() != null) {
                    DataType dt = a.getDataType() != null ? a.getDataType() : typeOf(a.getValue());
                    if (!attrs.containsKey(a.getName()) || attrs.get(a.getName()).getDataType() == DataType.STRING.value()) {
                        attrs.put(a.getName(), attribute(a.getName(), a.getLabel(), dt));
                    }
                }
            }
        }
        type.getInvAttributes().addAll(attrs.values());
        return type;
    }

    private static DataType typeOf(Object value) {
        if (value instanceof Boolean) {
            return DataType.BOOL;
        } else if (value instanceof Integer) {
            return DataType.INT;
        } else if (value instanceof Long) {
            return DataType.LONG;
        } else if (value instanceof Number) {
            return DataType.DOUBLE;
        } else if (value instanceof Date) {
            return DataType.DATE;
        } else if (value instanceof Collection) {
            return DataType.SET;
        }
        return DataType.STRING;
    }

    @Override
    public Collection<InvEntityTypeNPC> getAllInvEntityTypes() {
        synchronized (TYPES) {
            return new ArrayList<InvEntityTypeNPC>(TYPES.values());
        }
    }

    @Override
    public Collection<InvEntityTypeNPC> getInvEntityTypesByProperty(List<EntityTypeProperty> properties) {
        List<InvEntityTypeNPC> found = new ArrayList<InvEntityTypeNPC>();
        for (InvEntityTypeNPC type : getAllInvEntityTypes()) {
            boolean all = true;
            for (EntityTypeProperty p : properties) {
                all &= (type.getProperties() & p.getValue()) != 0;
            }
            if (all) {
                found.add(type);
            }
        }
        return found;
    }

    @Override
    public Collection<InvEntityTypeNPC> getRelatedInvEntityTypes(String entityType) {
        Map<String, InvEntityTypeNPC> related = new LinkedHashMap<String, InvEntityTypeNPC>();
        for (InvAttributeNPC a : getInvAttributes(entityType)) {
            InvEntityTypeNPC target = a.getMgrName() == null ? null : getInvEntityType(a.getMgrName());
            if (target != null) {
                related.put(target.getInvEntityType(), target);
            }
        }
        return related.values();
    }

    @Override
    public InvEntityTypeNPC getInvEntityTypeContainer(String attributeName) {
        for (InvEntityTypeNPC type : getAllInvEntityTypes()) {
            for (InvAttributeNPC a : getInvAttributes(type.getInvEntityType())) {
                if (a.getAttrName().equals(attributeName)) {
                    return type;
                }
            }
        }
        return null;
    }

    @Override
    public InvAttributeNPC getInvAttribute(String attributeName) {
        if (OWOID_ATTRIBUTE.getAttrName().equals(attributeName)) {
            return OWOID_ATTRIBUTE;
        }
        if (MEMBERSHIP_ATTRIBUTE.getAttrName().equals(attributeName)) {
            return MEMBERSHIP_ATTRIBUTE;
        }
        InvEntityTypeNPC type = getInvEntityTypeContainer(attributeName);
        if (type != null) {
            for (InvAttributeNPC a : getInvAttributes(type.getInvEntityType())) {
                if (a.getAttrName().equals(attributeName)) {
                    return a;
                }
            }
        }
        // An attribute of an undeclared entity type, as its stored objects hold it.
        for (AbstractBaseDomainObject o : storedOfType(null)) {
            if (!TYPES.containsKey(o.getEntityType()) && o.getObjImpl().getAttributeNames().contains(attributeName)) {
                for (InvAttributeNPC a : describe(o.getEntityType(), storedOfType(o.getEntityType())).getInvAttributes()) {
                    if (a.getAttrName().equals(attributeName)) {
                        return a;
                    }
                }
            }
        }
        // An attribute "<type>_<Property>" of an entity type made of beans: that property.
        for (Map.Entry<String, String[]> beans : BEAN_TYPES.entrySet()) {
            if (attributeName.startsWith(beans.getKey() + "_")) {
                String name = beans.getValue()[1] + attributeName.substring(beans.getKey().length() + 1);
                for (InvAttributeNPC a : getInvAttributes(beans.getKey())) {

                    if (a.getAttrName().equals(name)) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Collection<InvAttributeNPC> getInvAttributes(String entityType) {
        List<InvAttributeNPC> attrs = new ArrayList<InvAttributeNPC>();
        InvEntityTypeNPC type = getInvEntityType(entityType);
        if (type != null) {
            attrs.addAll(type.getInvAttributes());
        }
        return attrs;
    }

    @Override
    public Collection<InvAttributeNPC> getCustomInvAttributes(String entityType) {
        synchronized (CUSTOM) {
            List<InvAttributeNPC> custom = CUSTOM.get(entityType);
            return custom == null ? new ArrayList<InvAttributeNPC>() : new ArrayList<InvAttributeNPC>(custom);
        }
    }

    @Override
    public InvAttributeNPC getOWOIDInvAttribute() {
        return OWOID_ATTRIBUTE;
    }

    @Override
    public InvAttributeNPC getMembershipAttributeDef() {
        return MEMBERSHIP_ATTRIBUTE;
    }

    /** Reloads the enabled custom attributes (RCAttribsCfg rows of the object store). */
    @Override
    public void refreshCache() {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<RCAttribsCfg> rows = BOMUtil.query(RCAttribsCfg.class, true).where("Enabled").eq(true).results(bom);
        synchronized (CUSTOM) {
            CUSTOM.clear();
            for (RCAttribsCfg row : rows) {
                InvAttributeNPC a = attribute(row.getInvAttribName(), row.getLabel(), DataType.STRING);
                a.setDataType(row.getDataType());
                a.setDescription(row.getTooltip());
                List<InvAttributeNPC> custom = CUSTOM.get(row.getInvType());
                if (custom == null) {
                    custom = new ArrayList<InvAttributeNPC>();
                    CUSTOM.put(row.getInvType(), custom);
                }
                custom.add(a);
            }
        }
    }
}
