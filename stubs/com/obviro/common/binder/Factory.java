// Stand-in for the host platform: the dependency container that modules bind into.
package com.obviro.common.binder;

import com.obviro.assure.alarm.AlarmMgr;
import com.obviro.assure.alarm.AlarmService;
import com.obviro.assure.emi.alarm.IAlarmMgr;
import com.obviro.assure.interfaces.IAlarmService;
import com.obviro.broadscope.monitor.BasicMonitorWorkerConfig;
import com.obviro.broadscope.monitor.MonitorMgr;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.templates.ITemplateService;
import com.obviro.broadscope.templates.TemplateService;
import com.obviro.changemgmt.application.CompliancePolicyGroupService;
import com.obviro.changemgmt.application.CompliancePolicyService;
import com.obviro.changemgmt.interfaces.ICompliancePolicyGroupService;
import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.common.domain.EventPublisher;
import com.obviro.common.domain.IEventPublisher;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.usermanagement.IRoleService;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.core.usermanagement.RoleService;
import com.obviro.core.usermanagement.UserService;
import com.obviro.network.readmodel.NetworkReadModel;
import com.obviro.network.readmodel.aft.ITransparentBridgingEntryService;
import com.obviro.network.readmodel.hostedstp.IHostedSpanningTreeService;
import com.obviro.network.readmodel.hostedvlan.IHostedVlanService;
import com.obviro.network.readmodel.port.IEthernetPortService;
import com.obviro.nfv.domain.model.record.IVimRepository;
import com.obviro.nfv.domain.model.record.VimRepository;
import com.obviro.nfv.lifecycle.LifecycleTaskManager;
import com.obviro.nfv.lifecycle.interfaces.ILifecycleTaskManager;
import com.obviro.oware.core.mediation.MediationServices;
import com.obviro.pool.SubnetService;
import com.obviro.pool.interfaces.ISubnetService;
import com.obviro.redcell.assocframework.AssociationHelper;
import com.obviro.redcell.audit.AuditTrailLog;
import com.obviro.redcell.common.coordinate.CoordinateService;
import com.obviro.redcell.common.reftree.ReferenceTreeProvider;
import com.obviro.redcell.container.ContainerAuthService;
import com.obviro.redcell.container.ContainerManager;
import com.obviro.redcell.container.IContainerAuthService;
import com.obviro.redcell.container.IContainerClientService;
import com.obviro.redcell.container.IContainerMemberService;
import com.obviro.redcell.container.IContainerService;
import com.obviro.redcell.container.IContainerVisualService;
import com.obviro.redcell.core.ap.AccessProfileService;
import com.obviro.redcell.core.ap.UserDomainAccessService;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;
import com.obviro.redcell.importer.ImportExportService;
import com.obviro.redcell.importer.InventoryBundleImportExporter;
import com.obviro.redcell.interfaces.common.coordinate.ICoordinateService;
import com.obviro.redcell.interfaces.common.reftree.IReferenceTreeProvider;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.importer.IBundleItemImportExporter;
import com.obviro.redcell.interfaces.importer.IImportExportService;
import com.obviro.redcell.interfaces.mediation.IMediationServerService;
import com.obviro.redcell.interfaces.mediation.IPartitionService;
import com.obviro.redcell.interfaces.repo.IDiskRepoService;
import com.obviro.redcell.interfaces.tracking.UsageTracker;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.inventory.base.InvFilterMgr;
import com.obviro.redcell.inventory.base.InvTxn;
import com.obviro.redcell.inventory.base.InventoryUtil;
import com.obviro.redcell.inventory.container.ContainerMemberRefreshService;
import com.obviro.redcell.inventory.equipment.EquipmentMgr;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.redcell.inventory.user.UserObject;
import com.obviro.redcell.netrestore.inventory.schedule.CfgMgmtScheduleExecutor;
import com.obviro.redcell.netrestore.inventory.schedule.model.CfgMgmtScheduleEntity;
import com.obviro.redcell.notifications.NotificationCache;
import com.obviro.redcell.notifications.NotificationMappingMgr;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.ISAssociationUtil57;
import com.obviro.redcell.rci.audit.AuditTrailDefMgr;
import com.obviro.redcell.rci.audit.IAuditTrailDefMgr;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.IInvTxn;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil51;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr54;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.obviro.redcell.rci.notifications.INotificationCache;
import com.obviro.redcell.rci.notifications.INotificationMappingMgr;
import com.obviro.redcell.repo.DiskRepoService;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.api.IServiceDefinitionMgr57;
import com.obviro.redcell.service.adaptive.api.model.IServiceHelper70;
import com.obviro.redcell.service.adaptive.api.model.IServiceReviewHelper70;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceMgr;
import com.obviro.redcell.service.adaptive.inventory.CustomerMgr;
import com.obviro.redcell.service.api.ICustomerMgr57;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.workorder.interfaces.IWorkOrderMgr;
import com.obviro.redcell.service.workorder.inventory.ServiceWorkOrderMgr;
import com.obviro.reports.api.IReportService;
import com.obviro.reports.impl.ReportService;
import com.obviro.server.ApplicationServer;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.messaging.Domains;
import com.obviro.transport.messaging.IDomains;
import com.obviro.transport.messaging.RemoteContext;
import com.obviro.visualizer.VisualizerService;
import com.obviro.visualizer.interfaces.IVisualizerService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Factory {
    private static final Map<Key<?>, BindingBuilder<?>> BINDINGS = new LinkedHashMap<Key<?>, BindingBuilder<?>>();

    static {
        // What the host itself binds before any module of the application loads.
        new Binder().bind(IOWBOMClient.class).toInstance(OWBOMEJBOptimisticClient.getBOMClient());
        AssociationHelper associations = new AssociationHelper();
        new Binder().bind(IAssociationHelper57.class).toInstance(associations);
        new Binder().bind(ISAssociationUtil57.class).toInstance(associations);
        new Binder().bind(IAuditTrailLog.class).toInstance(new AuditTrailLog());
        EquipmentMgr equipmentMgr = new EquipmentMgr();
        new Binder().bind(IEquipmentMgr56.class).toInstance(equipmentMgr);
        new Binder().bind(IEquipmentMgr57.class).toInstance(equipmentMgr);
        new Binder().bind(IEquipmentMgr54.class).toInstance(equipmentMgr);
        new Binder().bind(IAccessProfileService.class).toInstance(new AccessProfileService());
        new Binder().bind(UsageTracker.class).toInstance(new UsageTracker());
        new Binder().bind(IDiskRepoService.class).toInstance(new DiskRepoService());
        new Binder().bind(IOWRuleEngineClient.class).toInstance(new IOWRuleEngineClient());
        ContainerManager containers = new ContainerManager();
        new Binder().bind(IContainerService.class).toInstance(containers);
        new Binder().bind(IContainerMemberService.class).toInstance(containers);
        new Binder().bind(IContainerAuthService.class).toInstance(new ContainerAuthService());
        new Binder().bind(IContainerVisualService.class).toInstance(containers);
        new Binder().bind(IContainerClientService.class).toInstance(containers);
        new Binder().bind(ContainerMemberRefreshService.class).toInstance(new ContainerMemberRefreshService());
        new Binder().bind(ICoordinateService.class).toInstance(new CoordinateService());
        AdaptiveServiceMgr services = new AdaptiveServiceMgr();
        new Binder().bind(IAdaptiveServiceMgr57.class).toInstance(services);
        new Binder().bind(IServiceMgr57.class).toInstance(services);
        new Binder().bind(IServiceHelper70.class).toInstance(services);
        new Binder().bind(IServiceReviewHelper70.class).toInstance(services);
        new Binder().bind(IServiceDefinitionMgr57.class).toInstance(services);
        new Binder().bind(IWorkOrderMgr.class).toInstance(new ServiceWorkOrderMgr());
        new Binder().bind(ICustomerMgr57.class).toInstance(new CustomerMgr());
        new Binder().bind(IVisualizerService.class).toInstance(new VisualizerService());
        new Binder().bind(IAuditTrailDefMgr.class).toInstance(new AuditTrailDefMgr());
        new Binder().bind(IAlarmService.class).toInstance(new AlarmService());
        new Binder().bind(IAlarmMgr.class).toInstance(new AlarmMgr());
        MediationServices mediation = new MediationServices();
        new Binder().bind(IMediationServerService.class).toInstance(mediation);
        new Binder().bind(IPartitionService.class).toInstance(mediation);
        new Binder().bind(ILifecycleTaskManager.class).toInstance(new LifecycleTaskManager());
        new Binder().bind(IVimRepository.class).toInstance(new VimRepository());
        new Binder().bind(ISubnetService.class).toInstance(new SubnetService());
        NetworkReadModel readModel = new NetworkReadModel();
        new Binder().bind(ITransparentBridgingEntryService.class).toInstance(readModel);
        new Binder().bind(IHostedSpanningTreeService.class).toInstance(readModel);
        new Binder().bind(IHostedVlanService.class).toInstance(readModel);
        new Binder().bind(IEthernetPortService.class).toInstance(readModel);
        new Binder().bind(INotificationCache.class).toInstance(new NotificationCache());
        new Binder().bind(INotificationMappingMgr.class).toInstance(new NotificationMappingMgr());
        new Binder().bind(IUserService.class).toInstance(new UserService());
        new Binder().bind(IRoleService.class).toInstance(new RoleService());
        new Binder().bind(IUserDomainAccessService.class).toInstance(new UserDomainAccessService());
        // The inventory: one in-memory inventory behind all its managers.
        DSInvDataMgr inventory = new DSInvDataMgr();
        new Binder().bind(IDSObjectMgr57.class).toInstance(inventory);
        new Binder().bind(IDSDefinitionMgr57.class).toInstance(inventory);
        new Binder().bind(IDSDataMgr57.class).toInstance(inventory);
        new Binder().bind(IDSDataMgr58.class).toInstance(inventory);
        new Binder().bind(IDSIManager.class).toInstance(inventory);
        InventoryUtil inventoryUtil = new InventoryUtil();
        new Binder().bind(IInventoryUtil51.class).toInstance(inventoryUtil);
        new Binder().bind(IInventoryUtil56.class).toInstance(inventoryUtil);
        new Binder().bind(IInventoryUtil57.class).toInstance(inventoryUtil);
        new Binder().bind(IInvFilterMgr51.class).toInstance(new InvFilterMgr());
        new Binder().bind(IInvTxn.class).to(InvTxn.class);
        new Binder().bind(IReferenceTreeProvider.class).toInstance(new ReferenceTreeProvider());
        new Binder().bind(IMonitorWorkerConfig.class).as(MonitorMgr.ICMP_MONITOR).toInstance(new BasicMonitorWorkerConfig());
        new Binder().bind(IEventPublisher.class).toInstance(new EventPublisher());
        new Binder().bind(IDomains.class).toInstance(new Domains());
        new Binder().bind(IReportService.class).toInstance(new ReportService());
        new Binder().bind(IImportExportService.class).toInstance(new ImportExportService());
        new Binder().bind(IBundleItemImportExporter.class).as("EquipmentManager").toInstance(new InventoryBundleImportExporter("EquipmentManager"));
        new Binder().bind(ICompliancePolicyService.class).toInstance(new CompliancePolicyService());
        new Binder().bind(ICompliancePolicyGroupService.class).toInstance(new CompliancePolicyGroupService());
        new Binder().bind(ITemplateService.class).toInstance(new TemplateService());
        // The host's built-in administrator account, with its initial password "admin"; it belongs
        // to Administrators once that group exists.
        UserObject admin = (UserObject) inventory.createInvObject("RC-User");
        admin.storeProperty("RC-User_UserId", "admin");
        admin.storeProperty("RC-User_Password", "admin");
        admin.storeProperty("RC-User_Protected", true);
        admin.storeProperty("RC-User_ForcePasswordChange", false);
        admin.setAssignedRoles(Collections.singletonList("Administrators"));
        inventory.saveInvObject(admin);
        TaskDefinition.installBuiltIns(OWBOMEJBOptimisticClient.getBOMClient());
        for (String type : CfgMgmtScheduleEntity.getTypeCodedValues().keySet()) {
            new Binder().bind(IScheduleExecutor.class).as(type).toInstance(new CfgMgmtScheduleExecutor(type));
        }
        // Last, so that its ready delay counts from the end of the host's start.
        ApplicationServer server = new ApplicationServer();
        new Binder().bind(IApplicationServer.class).toInstance(server);
        new Binder().bind(ApplicationServer.class).toInstance(server);
    }

    private Factory() {
    }

    /** Collects the bindings a module declares. */
    public static final class Binder {
        public <T> BindingBuilder<T> bind(Class<T> type) {
            return new BindingBuilder<T>(type);
        }
    }

    /** One binding: registered under its key as soon as its target is set. */
    public static final class BindingBuilder<T> implements IBinding<T> {
        private Key<T> key;
        private Class<?> impl;
        private Object instance;
        private boolean singleton;

        BindingBuilder(Class<T> type) {
            this.key = Key.get(type);
        }

        public BindingBuilder<T> as(String name) {
            key = Key.get(key.getType(), name);
            return this;
        }

        public BindingBuilder<T> to(Class<?> impl) {
            this.impl = impl;
            register();
            return this;
        }

        public BindingBuilder<T> toInstance(Object instance) {
            this.instance = instance;
            register();
            return this;
        }

        public BindingBuilder<T> asSingleton() {
            singleton = true;
            return this;
        }

        @Override
        public Key<T> getKey() {
            return key;
        }

        private void register() {
            synchronized (BINDINGS) {
                BINDINGS.put(key, this);
            }
        }

        synchronized Object provide() {
            if (instance != null) {
                return instance;
            }
            Object created = create(impl);
            if (singleton) {
                instance = created;
            }
            return created;
        }
    }

    public static void loadModules(IModule[] modules) {
        Binder binder = new Binder();
        for (IModule module : modules) {
            module.configure(binder);
        }
    }

    public static Map<Key<?>, IBinding<?>> getBindings() {
        synchronized (BINDINGS) {
            return new LinkedHashMap<Key<?>, IBinding<?>>(BINDINGS);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<IBinding<T>> findBindingsByType(Class<T> type) {
        List<IBinding<T>> found = new ArrayList<IBinding<T>>();
        for (IBinding<?> binding : getBindings().values()) {
            if (binding.getKey().getType() == type) {
                found.add((IBinding<T>) binding);
            }
        }
        return found;
    }

    public static <T> T getInstance(Class<T> type) {
        return lookup(Key.get(type));
    }

    /** Builds the class bound to the type with its constructor that takes these arguments. */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> type, Object[] args) {
        BindingBuilder<?> binding;
        synchronized (BINDINGS) {
            binding = BINDINGS.get(Key.get(type));
        }
        if (binding == null || binding.impl == null) {
            throw new ConfigurationException("No binding for " + type.getName());
        }
        for (Constructor<?> ctor : binding.impl.getDeclaredConstructors()) {
            if (ctor.getParameterCount() == args.length) {
                try {
                    ctor.setAccessible(true);
                    return (T) ctor.newInstance(args);
                } catch (Exception e) {
                    throw new ConfigurationException("Cannot create " + binding.impl.getName(), e);
                }
            }
        }
        throw new ConfigurationException("No constructor of " + binding.impl.getName() + " takes " + args.length + " arguments");
    }

    public static <T> T getNamedInstance(Class<T> type, String name) {
        return lookup(Key.get(type, name));
    }

    @SuppressWarnings("unchecked")
    private static <T> T lookup(Key<T> key) {
        BindingBuilder<?> binding;
        synchronized (BINDINGS) {
            binding = BINDINGS.get(key);
        }
        if (binding == null && key.getName() == null && !key.getType().isInterface()
                && !Modifier.isAbstract(key.getType().getModifiers())) {
            // A concrete class that nothing binds is built on demand, as the host's container does.
            return (T) create(key.getType());
        }
        if (binding == null) {
            throw new ConfigurationException("No binding for " + key.getType().getName()
                    + (key.getName() == null ? "" : " named " + key.getName()));
        }
        return (T) binding.provide();
    }

    /** Builds the class with its no-arg constructor and fills its @Inject fields. */
    static Object create(Class<?> impl) {
        try {
            Constructor<?> ctor = impl.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object created = ctor.newInstance();
            for (Class<?> c = impl; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(created, field.getType() == RemoteContext.class
                                ? RemoteContext.getCurrent() : getInstance(field.getType()));
                    }
                }
            }
            return created;
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("Cannot create " + impl.getName(), e);
        }
    }
}
