// Stand-in for the host platform: the service definitions.
package com.obviro.redcell.service.adaptive.api;


import java.util.List;
public interface IServiceDefinitionMgr57 {

    List<String> getDiscoverableServiceTypes();
}
