// Stand-in for the host platform: the properties of an installed component.
package com.obviro.core.compmgr.interfaces;

public interface IComponentProperties {

    String getAppCode();

    String getName();

    Object getFullVersion();

    String getIcon();

}
