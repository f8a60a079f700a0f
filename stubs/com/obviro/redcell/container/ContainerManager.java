// Stand-in for the host platform: the container services (authorizations aside), over containers
// kept in memory. The tree shows containers and their members; the stand-in keeps no alarm states.
package com.obviro.redcell.container;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.container.dto.ContainerNode;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContainerManager implements IContainerService, IContainerMemberService, IContainerVisualService,
        IContainerClientService {
    private final Map<Integer, Container> containers = new LinkedHashMap<Integer, Container>();
    private int lastId;

    @Override
    public synchronized void save(Container c) {
        if (c.id() == 0) {
            c.setId(++lastId);
        }
        containers.put(c.id(), c);
    }

    @Override
    public synchronized Container findById(Integer id) {
        Container c = id == null ? null : containers.get(id);
        if (c == null) {
            throw new IllegalArgumentException("No container with id " + id);
        }
        return c;
    }

    @Override
    public synchronized int delete(Container c) {
        if (containers.remove(c.id()) == null) {
            return 0;
        }
        int count = 1;
        for (Container child : c.getAllChildren()) {
            if (containers.remove(child.id()) != null) {
                count++;
            }
        }
        if (c.parent() != null) {
            c.parent().removeChild(c);
        }
        return count;
    }

    @Override
    public List<String> findStaticMembers(Container to) {
        List<String> oids = new ArrayList<String>();
        synchronized (to.getMembers()) {
            for (ContainerMember member : to.getMembers()) {
                if (member.isStatic()) {
                    oids.add(member.memberOID());
                }
            }
        }
        return oids;
    }

    @Override
    public void removeStaticMember(Container to, String member) {
        synchronized (to.getMembers()) {
            to.getMembers().removeIf(m -> m.isStatic() && m.memberOID().equals(member));
        }
    }

    @Override
    public List<ContainerMember> findAll(Container c) {
        synchronized (c.getMembers()) {
            return new ArrayList<ContainerMember>(c.getMembers());
        }
    }

    @Override
    public List<ContainerMember> findAllForEntityType(Container c, String entityType) {
        List<ContainerMember> found = new ArrayList<ContainerMember>();
        for (ContainerMember member : findAll(c)) {
            if (member.entityType().equals(entityType)) {
                found.add(member);
            }
        }
        return found;
    }

    @Override
    public void addMember(Container to, String entityType, String oid, boolean dynamic) {
        synchronized (to.getMembers()) {
            to.getMembers().add(new ContainerMember(entityType, oid, !dynamic));
        }
    }

    @Override
    public ContainerVisualSettings find(Container to) {
        return to.getVisualSettings();
    }

    @Override
    public void save(ContainerVisualSettings settings) {
        settings.container().setVisualSettings(settings);
    }

    @Override
    public synchronized List<ContainerNode> findRootForTree(boolean withAlarmState) {
        List<ContainerNode> nodes = new ArrayList<ContainerNode>();
        for (Container c : containers.values()) {
            if (c.parent() == null) {
                nodes.add(node(c));
            }
        }
        return nodes;
    }

    @Override
    public List<ContainerNode> findChildTreeForContainer(int cid, boolean hasPerm) {
        List<ContainerNode> nodes = new ArrayList<ContainerNode>();
        for (Container child : findById(cid).getChildren()) {
            nodes.add(node(child));
        }
        return nodes;
    }

    /** One node per member that the inventory holds, named as the inventory names it. */
    @Override
    public List<ContainerNode> findMemberTreeForContainer(int cid, boolean hasPerm) {
        List<ContainerNode> nodes = new ArrayList<ContainerNode>();
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        for (ContainerMember member : findAll(findById(cid))) {
            InvDataSummaryNPC summary = inventory.getInvDataSummaries(member.entityType(),
                    Collections.singletonList(member.memberOID())).get(member.memberOID());
            if (summary != null) {
                nodes.add(ContainerNode.member(member.memberOID(), summary.getText()));
            }
        }
        return nodes;
    }

    private static ContainerNode node(Container c) {
        return ContainerNode.create(c.id(), c.name(), c.description(), c.accessType());
    }
}
