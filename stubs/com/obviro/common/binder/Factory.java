// Stand-in for the host platform: the dependency container that modules bind into.
package com.obviro.common.binder;

import com.obviro.server.ApplicationServer;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.messaging.RemoteContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Factory {
    private static final Map<Key<?>, BindingBuilder<?>> BINDINGS = new LinkedHashMap<Key<?>, BindingBuilder<?>>();

    static {
        // What the host itself binds before any module of the application loads.
        new Binder().bind(com.obviro.core.bom.IOWBOMClient.class).toInstance(com.obviro.core.bom.OWBOMEJBOptimisticClient.getBOMClient());
        com.obviro.redcell.assocframework.AssociationHelper associations = new com.obviro.redcell.assocframework.AssociationHelper();
        new Binder().bind(com.obviro.redcell.rci.assocframework.IAssociationHelper57.class).toInstance(associations);
        new Binder().bind(com.obviro.redcell.rci.assocframework.ISAssociationUtil57.class).toInstance(associations);
        new Binder().bind(com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog.class).toInstance(new com.obviro.redcell.audit.AuditTrailLog());
        com.obviro.redcell.inventory.equipment.EquipmentMgr equipmentMgr = new com.obviro.redcell.inventory.equipment.EquipmentMgr();
        new Binder().bind(com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56.class).toInstance(equipmentMgr);
        new Binder().bind(com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57.class).toInstance(equipmentMgr);
        new Binder().bind(com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr54.class).toInstance(equipmentMgr);
        new Binder().bind(com.obviro.redcell.interfaces.core.ap.IAccessProfileService.class).toInstance(new com.obviro.redcell.core.ap.AccessProfileService());
        new Binder().bind(com.obviro.redcell.interfaces.tracking.UsageTracker.class).toInstance(new com.obviro.redcell.interfaces.tracking.UsageTracker());
        new Binder().bind(com.obviro.redcell.interfaces.repo.IDiskRepoService.class).toInstance(new com.obviro.redcell.repo.DiskRepoService());
        new Binder().bind(com.obviro.core.ejb.ruleengine.IOWRuleEngineClient.class).toInstance(new com.obviro.core.ejb.ruleengine.IOWRuleEngineClient());
        com.obviro.redcell.container.ContainerManager containers = new com.obviro.redcell.container.ContainerManager();
        new Binder().bind(com.obviro.redcell.container.IContainerService.class).toInstance(containers);
        new Binder().bind(com.obviro.redcell.container.IContainerMemberService.class).toInstance(containers);
        new Binder().bind(com.obviro.redcell.container.IContainerAuthService.class).toInstance(new com.obviro.redcell.container.ContainerAuthService());
        new Binder().bind(com.obviro.redcell.container.IContainerVisualService.class).toInstance(containers);
        new Binder().bind(com.obviro.redcell.container.IContainerClientService.class).toInstance(containers);
        new Binder().bind(com.obviro.redcell.inventory.container.ContainerMemberRefreshService.class).toInstance(new com.obviro.redcell.inventory.container.ContainerMemberRefreshService());
        new Binder().bind(com.obviro.redcell.interfaces.common.coordinate.ICoordinateService.class).toInstance(new com.obviro.redcell.common.coordinate.CoordinateService());
        com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceMgr services = new com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceMgr();
        new Binder().bind(com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57.class).toInstance(services);
        new Binder().bind(com.obviro.redcell.service.api.IServiceMgr57.class).toInstance(services);
        new Binder().bind(com.obviro.redcell.service.adaptive.api.model.IServiceHelper70.class).toInstance(services);
        new Binder().bind(com.obviro.redcell.service.adaptive.api.model.IServiceReviewHelper70.class).toInstance(services);
        new Binder().bind(com.obviro.redcell.service.adaptive.api.IServiceDefinitionMgr57.class).toInstance(services);
        new Binder().bind(com.obviro.redcell.service.workorder.interfaces.IWorkOrderMgr.class).toInstance(new com.obviro.redcell.service.workorder.inventory.ServiceWorkOrderMgr());
        new Binder().bind(com.obviro.visualizer.interfaces.IVisualizerService.class).toInstance(new com.obviro.visualizer.VisualizerService());
        new Binder().bind(com.obviro.redcell.rci.audit.IAuditTrailDefMgr.class).toInstance(new com.obviro.redcell.rci.audit.AuditTrailDefMgr());
        new Binder().bind(com.obviro.assure.interfaces.IAlarmService.class).toInstance(new com.obviro.assure.alarm.AlarmService());
        new Binder().bind(com.obviro.assure.emi.alarm.IAlarmMgr.class).toInstance(new com.obviro.assure.alarm.AlarmMgr());
        com.obviro.oware.core.mediation.MediationServices mediation = new com.obviro.oware.core.mediation.MediationServices();
        new Binder().bind(com.obviro.redcell.interfaces.mediation.IMediationServerService.class).toInstance(mediation);
        new Binder().bind(com.obviro.redcell.interfaces.mediation.IPartitionService.class).toInstance(mediation);
        new Binder().bind(com.obviro.nfv.lifecycle.interfaces.ILifecycleTaskManager.class).toInstance(new com.obviro.nfv.lifecycle.LifecycleTaskManager());
        new Binder().bind(com.obviro.nfv.domain.model.record.IVimRepository.class).toInstance(new com.obviro.nfv.domain.model.record.VimRepository());
        new Binder().bind(com.obviro.pool.interfaces.ISubnetService.class).toInstance(new com.obviro.pool.SubnetService());
        com.obviro.network.readmodel.NetworkReadModel readModel = new com.obviro.network.readmodel.NetworkReadModel();



        new Binder().bind(com.obviro.network.readmodel.aft.ITransparentBridgingEntryService.class).toInstance(readModel);
        new Binder().bind(com.obviro.network.readmodel.hostedstp.IHostedSpanningTreeService.class).toInstance(readModel);
        new Binder().bind(com.obviro.network.readmodel.hostedvlan.IHostedVlanService.class).toInstance(readModel);
        new Binder().bind(com.obviro.network.readmodel.port.IEthernetPortService.class).toInstance(readModel);


        new Binder().bind(com.obviro.redcell.rci.notifications.INotificationCache.class).toInstance(new com.obviro.redcell.notifications.NotificationCache());
        new Binder().bind(com.obviro.redcell.rci.notifications.INotificationMappingMgr.class).toInstance(new com.obviro.redcell.notifications.NotificationMappingMgr());
        new Binder().bind(com.obviro.core.usermanagement.IUserService.class).toInstance(new com.obviro.core.usermanagement.UserService());
        new Binder().bind(com.obviro.core.usermanagement.IRoleService.class).toInstance(new com.obviro.core.usermanagement.RoleService());
        new Binder().bind(com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService.class).toInstance(new com.obviro.redcell.core.ap.UserDomainAccessService());
        // The inventory: one in-memory inventory behind all its managers.
        com.obviro.redcell.inventory.base.DSInvDataMgr inventory = new com.obviro.redcell.inventory.base.DSInvDataMgr();
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IDSObjectMgr57.class).toInstance(inventory);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57.class).toInstance(inventory);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IDSDataMgr57.class).toInstance(inventory);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IDSDataMgr58.class).toInstance(inventory);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IDSIManager.class).toInstance(inventory);
        com.obviro.redcell.inventory.base.InventoryUtil inventoryUtil = new com.obviro.redcell.inventory.base.InventoryUtil();
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IInventoryUtil51.class).toInstance(inventoryUtil);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IInventoryUtil56.class).toInstance(inventoryUtil);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IInventoryUtil57.class).toInstance(inventoryUtil);
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IInvFilterMgr51.class).toInstance(new com.obviro.redcell.inventory.base.InvFilterMgr());
        new Binder().bind(com.obviro.redcell.rci.inventory.base.IInvTxn.class).to(com.obviro.redcell.inventory.base.InvTxn.class);
        new Binder().bind(com.obviro.redcell.interfaces.common.reftree.IReferenceTreeProvider.class).toInstance(new com.obviro.redcell.common.reftree.ReferenceTreeProvider());

        new Binder().bind(com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig.class).as(com.obviro.broadscope.monitor.MonitorMgr.ICMP_MONITOR).toInstance(new com.obviro.broadscope.monitor.BasicMonitorWorkerConfig());
        new Binder().bind(com.obviro.common.domain.IEventPublisher.class).toInstance(new com.obviro.common.domain.EventPublisher());
        new Binder().bind(com.obviro.transport.messaging.IDomains.class).toInstance(new com.obviro.transport.messaging.Domains());
        new Binder().bind(com.obviro.reports.api.IReportService.class).toInstance(new com.obviro.reports.impl.ReportService());
        new Binder().bind(com.obviro.redcell.interfaces.importer.IImportExportService.class).toInstance(new com.obviro.redcell.importer.ImportExportService());
        new Binder().bind(com.obviro.redcell.interfaces.importer.IBundleItemImportExporter.class).as("EquipmentManager").toInstance(new com.obviro.redcell.importer.InventoryBundleImportExporter("EquipmentManager"));
        new Binder().bind(com.obviro.changemgmt.interfaces.ICompliancePolicyService.class).toInstance(new com.obviro.changemgmt.application.CompliancePolicyService());
        new Binder().bind(com.obviro.changemgmt.interfaces.ICompliancePolicyGroupService.class).toInstance(new com.obviro.changemgmt.application.CompliancePolicyGroupService());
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
        for (java.lang.reflect.Constructor<?> ctor : binding.impl.getDeclaredConstructors()) {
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
            java.lang.reflect.Constructor<?> ctor = impl.getDeclaredConstructor();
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
