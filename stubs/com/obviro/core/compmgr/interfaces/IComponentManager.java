// Stand-in for the host platform: the registry of the installed components.
package com.obviro.core.compmgr.interfaces;


import java.util.List;
public interface IComponentManager {

    List<IComponentProperties> getInstalledCompProps();

    IComponentProperties getCompProps(String owner);
}
