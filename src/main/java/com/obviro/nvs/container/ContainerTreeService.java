/*
 * Serves a container tree to remote callers by reading root nodes, child and member nodes,
 * coordinates, single nodes and member entity types through the injected container, client and
 * member services. Member refresh and alarm recalculation are queued on the bridge thread pool,
 * and the call returns a token at once. The alarm-configuration permission is checked on every
 * call and passed to the client service as a flag. Read methods log any exception and return null
 * instead of throwing, so callers must treat null as failure.
 */
package com.obviro.nvs.container;

import com.obviro.assure.interfaces.IAlarmService;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.domain.IClosablePersistenceContext;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.core.persistence.hibernate.HibernatePersistenceContext;
import com.obviro.core.persistence.hibernate.HibernateUnitOfWork;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.core.security.OWSecurityException;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvsi.container.IContainerTreeService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.ContainerMember;
import com.obviro.redcell.container.IContainerClientService;
import com.obviro.redcell.container.IContainerMemberRefreshService;
import com.obviro.redcell.container.IContainerMemberService;
import com.obviro.redcell.container.IContainerService;
import com.obviro.redcell.container.dto.ContainerNode;
import com.obviro.redcell.interfaces.common.coordinate.ICoordinateService;
import com.obviro.redcell.interfaces.common.coordinate.dto.ContainerLocation;
import com.obviro.redcell.inventory.container.ContainerMemberRefreshService;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ContainerTreeService implements IContainerTreeService, ContainerTreeFunctions {
    static Logger log4j = Logger.getLogger(ContainerTreeService.class);
    @Inject
    IContainerService cs;

    @Inject
    IContainerClientService ccs;

    @Inject
    IContainerMemberService cms;

    @Override
    public List<ContainerNode> getRootContainers() {
        // The permission is checked again on every call, so a change in the caller's rights shows
        // on the next request. Unlike the other read methods, this one does not catch exceptions
        // from the client service.
        return ccs.findRootForTree(hasAlarmPermission());
    }


    /**
     * Turns the security check into a boolean: checkAccess reports denial by throwing
     * OWSecurityException, which becomes false. Any other exception is not caught and reaches the
     * caller.
     */
    private boolean hasAlarmPermission() {
        try {
            new OWSecurityAPI().checkAccess("EM:ConfigureAlarms", 8);
            return true;
        } catch (OWSecurityException e) {
            return false;
        }
    }


    /**
     * Returns null when the lookup or the conversion throws, and also when the conversion itself
     * yields null. Failures are only logged.
     */
    public ContainerNode getrHierarchy(final int cid) {
        ContainerNode retVal = null;
        try {
            retVal = containerToHierarchy.apply(cs.findById(cid));
        } catch (Exception e) {
            log4j.error("Could not getrHierarchy -", e);
        }
        return retVal;
    }


    @Override
    public List<ContainerNode> getChildren(final int cid) {
        List<ContainerNode> retVal = null;
        try {
            // Always passes false as the permission flag, whatever the caller's rights, unlike
            // getChildrenWithState.
            retVal = ccs.findChildTreeForContainer(cid, false);
        } catch (Exception e) {
            log4j.error("Could not get children -", e);
        }
        return retVal;
    }

    @Override
    public List<ContainerNode> getChildrenWithState(final int cid) {
        // The permission check sits outside the try, so the catch below covers only the two tree
        // queries.
        boolean hasPerm = hasAlarmPermission();
        List<ContainerNode> nodes = null;
        try {
            nodes = ccs.findChildTreeForContainer(cid, hasPerm);
            // A null child list is replaced by an empty one so member nodes can still be appended.
            if (nodes == null)
                nodes = Lists.newArrayList();

            // Member nodes follow child containers; 2 children and 3 members give 5 nodes with the
            // containers first. If this call throws, the children found so far are returned
            // without members. If the first query throws, the result is null.
            List<ContainerNode> children = ccs.findMemberTreeForContainer(cid, hasPerm);
            if (CollectionUtils.isNotEmpty(children))
                nodes.addAll(children);
        } catch (Exception e) {
            log4j.error("Could not get children with state -", e);
        }
        return nodes;
    }


    @Override
    public ReturnParams refreshMembers(final int cid) {
        final ReturnParams results = new ReturnParams();
        final RemoteContext context = RemoteContext.getCurrent();
        final String token = NVBridgeManager.getUniqueTokenId(context);
        // The work runs later on a pool thread with the captured remote context, so cid and cs are
        // read when the task runs, not when this method returns.
        NVActionRunnable runner = new NVActionRunnable(context, token) {
            public void work() {
                try {
                    // The parent is refreshed first, then each entry of getAllChildren one at a
                    // time. An exception on any container stops the remaining refreshes.
                    IContainerMemberRefreshService rs = (IContainerMemberRefreshService) Factory.getInstance(ContainerMemberRefreshService.class);
                    Container c = cs.findById(cid);
                    rs.refreshMembers(c);
                    List<Container> childs = c.getAllChildren();
                    if (CollectionUtils.isNotEmpty(childs)) {
                        for(Container cc : childs)
                            rs.refreshMembers(cc);
                    }
                } catch (Throwable t) {
                    // On failure the error is recorded on the runnable. Then any open unit of work
                    // is committed and the persistence context is closed, each in its own catch so
                    // a failing commit does not prevent the close.
                    setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
                    try {
                        IUnitOfWork uow = HibernateUnitOfWork.get();
                        if (uow != null) uow.commit();
                    } catch (Throwable e) {
                        log4j.error("Could not commit work  -", e);
                    }
                    try {
                        IClosablePersistenceContext pc = HibernatePersistenceContext.get();
                        if (pc != null) pc.close();
                    } catch (Throwable e) {
                        log4j.error("Could not close persistence context  -", e);
                    }

                }
            }
        };
        // Submission does not wait for the work, so the token goes back while the refresh may
        // still be queued or running.
        NVBridgeManager.getThreadPool().submit(runner);
        results.setToken(token);
        return results;
    }

    @Override
    public ReturnParams refreshMemberAlarms(final int cid) {
        final ReturnParams results = new ReturnParams();
        final RemoteContext context = RemoteContext.getCurrent();
        final String token = NVBridgeManager.getUniqueTokenId(context);
        NVActionRunnable runner = new NVActionRunnable(context, token) {
            public void work() {
                try {
                    IAlarmService rs = Factory.getInstance(IAlarmService.class);
                    Container c = cs.findById(cid);
                    rs.recalculateContainerAlarmStates(Lists.newArrayList(c), true);
                } catch (Throwable t) {
                    // Same failure handling as refreshMembers: record the error, then commit and
                    // close, each guarded separately.
                    setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
                    try {
                        IUnitOfWork uow = HibernateUnitOfWork.get();
                        if (uow != null) uow.commit();
                    } catch (Throwable e) {
                        log4j.error("Could not commit work  -", e);
                    }
                    try {
                        IClosablePersistenceContext pc = HibernatePersistenceContext.get();
                        if (pc != null) pc.close();
                    } catch (Throwable e) {
                        log4j.error("Could not close persistence context  -", e);
                    }

                }
            }
        };
        NVBridgeManager.getThreadPool().submit(runner);
        results.setToken(token);
        return results;
    }

    @Override
    public List<ContainerLocation> findCoordsForContainerHierarchy(int cid) {
        List<ContainerLocation> retVal = null;
        try {
            retVal = Factory.getInstance(ICoordinateService.class).findByContainerHierarchy(cid);
        } catch (Exception e) {
            log4j.error("Could not findCoordsForContainerHierarchy -", e);
        }
        return retVal;
    }


    public ContainerNode getNode(final int cid) {
        ContainerNode retVal = null;
        try {
            retVal = containerToNode.apply(cs.findById(cid));
        } catch (Exception e) {
            log4j.error("Could not getNode -", e);
        }
        return retVal;
    }


    public List<String> getMemberEntityTypes(final int cid) {
        try {
            Container c = cs.findById(cid);
            List<ContainerMember> members = cms.findAll(c);
            // A null or empty member list gives null, not an empty list, so callers cannot tell it
            // apart from an error.
            if (!CollectionUtils.isNotEmpty(members)) return null;

            List<String> results = Lists.newArrayList();

            // Keeps each entity type once, in first-seen order; members of types A, B, A give [A,
            // B].
            for (ContainerMember m : members) {
                if (!results.contains(m.entityType()))
                    results.add(m.entityType());
            }

            return results;
        } catch (Exception e) {
            log4j.error("Could not get member entity types -", e);
        }

        return null;
    }
}
