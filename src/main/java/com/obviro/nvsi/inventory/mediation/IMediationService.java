/*
 * Declares the management of mediation servers and partitions, with matching operations for each:
 * list, get by id, save, delete one or many, test, and check uniqueness. Saves return UpdateParams
 * carrying the entity id and the updated object, while lists and reads return SimpleModelParams.
 * findPartition looks a partition up by IP address.
 */
package com.obviro.nvsi.inventory.mediation;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;

import java.util.List;

@Service("com.obviro.nvs.inventory.mediation.MediationServiceImpl")
public interface IMediationService {

    SimpleModelParams<MediationServerDTO> getAllMedServers(int max);

    SimpleModelParams<MediationServerDTO> getMedServer(String id);

    UpdateParams<MediationServerDTO> saveMedServer(MediationServerDTO server);

    ReturnParams deleteMedServer(String entityId);

    ReturnParams deleteMedServers(List<String> entityIds);

    ReturnParams testMedServer(MediationServerDTO server);

    SimpleModelParams<PartitionDTO> getAllPartitions(int max);

    SimpleModelParams<PartitionDTO> getPartition(String id);

    UpdateParams<PartitionDTO> savePartition(PartitionDTO partition);

    ReturnParams deletePartition(String entityId);

    ReturnParams deletePartitions(List<String> entityIds);

    ReturnParams testPartition(PartitionDTO partition);

    /**
     * Uniqueness checks take the whole object, not just a name or id.
     */
    ValidationParams isMediationServerUnique(MediationServerDTO server);

    ValidationParams isPartitionUnique(PartitionDTO partition);

    SimpleModelParams<PartitionDTO> findPartition(String ipAddress);
}
