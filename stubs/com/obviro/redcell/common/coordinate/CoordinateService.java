// Stand-in for the host platform: where containers are placed on maps. No container is placed on
// a map here.
package com.obviro.redcell.common.coordinate;

import com.obviro.redcell.interfaces.common.coordinate.ICoordinateService;
import com.obviro.redcell.interfaces.common.coordinate.dto.ContainerLocation;

import java.util.ArrayList;
import java.util.List;

public class CoordinateService implements ICoordinateService {

    @Override
    public List<ContainerLocation> findByContainerHierarchy(int cid) {
        return new ArrayList<ContainerLocation>();
    }
}
