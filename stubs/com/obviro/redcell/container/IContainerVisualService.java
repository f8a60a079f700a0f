// Stand-in for the host platform: how containers are shown.
package com.obviro.redcell.container;

public interface IContainerVisualService {

    ContainerVisualSettings find(Container to);

    void save(ContainerVisualSettings settings);
}
