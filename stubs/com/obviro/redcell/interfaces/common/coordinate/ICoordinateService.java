// Stand-in for the host platform: where containers are placed on maps.
package com.obviro.redcell.interfaces.common.coordinate;


import com.obviro.redcell.interfaces.common.coordinate.dto.ContainerLocation;
import java.util.List;
public interface ICoordinateService {

    List<ContainerLocation> findByContainerHierarchy(int cid);
}
