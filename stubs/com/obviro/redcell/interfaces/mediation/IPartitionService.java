// Stand-in for the host platform: the service of the mediation partitions' configuration.

package com.obviro.redcell.interfaces.mediation;


import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.obviro.redcell.interfaces.mediation.internal.ReturnResult;
import java.util.List;
public interface IPartitionService {

    List<PartitionDTO> getPartitions(List<String> oids);

    ReturnResult<PartitionDTO> savePartition(PartitionDTO partition);

    void deleteEntities(List<String> entityIds);

    PartitionDTO getPartitionByIP(String ipAddress);

    void testPartition(PartitionDTO partition, String jobId);
}
