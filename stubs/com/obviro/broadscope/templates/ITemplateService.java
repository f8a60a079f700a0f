// Stand-in for the host platform: the store of dashboard templates.
package com.obviro.broadscope.templates;

import com.obviro.broadscope.templates.model.TemplateView;

import java.util.List;

public interface ITemplateService {

    void deleteByOid(String templateOID);

    List<TemplateView> findTemplatesForClassIdentifier(String classIdentifier);

    TemplateView findByName(String templateName);

    List<TemplateView> findAll();

    void save(TemplateView dbTemplate);

    boolean isNameInUse(String templateName);

    List<TemplateView> findTemplatesForInterfaceType(String interfaceType);

    List<TemplateView> findTemplatesForPortType(String portType);

    TemplateView findByOid(String oid);
}
