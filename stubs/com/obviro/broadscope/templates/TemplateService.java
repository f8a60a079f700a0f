// Stand-in for the host platform: the store of dashboard templates, kept in memory by OID. A
// template's class identifiers name class identifiers (view type 0), interface types (1) or port
// types (2).
package com.obviro.broadscope.templates;

import com.obviro.broadscope.templates.model.TemplateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

public class TemplateService implements ITemplateService {

    private final Map<Long, TemplateView> templates = new ConcurrentSkipListMap<Long, TemplateView>();

    private final AtomicLong nextOid = new AtomicLong(1);

    /** Keeps the template; a new one gets its OID. */
    @Override
    public void save(TemplateView template) {
        if (template.getOid() == null) {
            template.setOid(nextOid.getAndIncrement());
        }
        templates.put(template.getOid(), template);
    }

    @Override
    public TemplateView findByOid(String oid) {
        return templates.get(Long.valueOf(oid));
    }

    @Override
    public void deleteByOid(String templateOID) {
        templates.remove(Long.valueOf(templateOID));
    }

    @Override
    public TemplateView findByName(String templateName) {
        for (TemplateView template : templates.values()) {
            if (template.getName() != null && template.getName().equals(templateName)) {
                return template;
            }
        }
        return null;
    }

    @Override
    public boolean isNameInUse(String templateName) {
        return findByName(templateName) != null;
    }

    @Override
    public List<TemplateView> findAll() {
        return new ArrayList<TemplateView>(templates.values());
    }

    @Override
    public List<TemplateView> findTemplatesForClassIdentifier(String classIdentifier) {
        return find(0, classIdentifier);
    }

    @Override
    public List<TemplateView> findTemplatesForInterfaceType(String interfaceType) {
        return find(1, interfaceType);
    }

    @Override
    public List<TemplateView> findTemplatesForPortType(String portType) {
        return find(2, portType);
    }

    private List<TemplateView> find(int viewType, String id) {
        List<TemplateView> found = new ArrayList<TemplateView>();
        for (TemplateView template : templates.values()) {
            if (template.getViewType() == viewType && template.getClassIdentifiers() != null
                    && template.getClassIdentifiers().contains(id)) {
                found.add(template);
            }
        }
        return found;
    }
}
