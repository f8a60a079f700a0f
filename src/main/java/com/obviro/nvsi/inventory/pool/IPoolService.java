/*
 * Service interface over address pools. It finds pool definitions within a PoolScope and offers
 * per-subnet operations (split, unassign, allocate, free, recover, reserve, unreserve), each
 * taking a subnet id and reporting through ReturnParams. It also syncs allocations for a list of
 * equipment ids.
 */
package com.obviro.nvsi.inventory.pool;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.pool.domain.vo.PoolScope;
import com.obviro.transport.beans.BeanEntity;

import java.util.List;

@Service("com.obviro.nvs.inventory.pool.PoolService")
public interface IPoolService {

    List<BeanEntity> findPoolDefinitions(PoolScope scope);

    ReturnParams splitSubnet(String subnetId);

    ReturnParams unassignSubnet(String subnetId);

    ReturnParams allocateSubnet(String subnetId);

    ReturnParams freeSubnet(String subnetId);

    ReturnParams recoverSubnet(String subnetId);

    ReturnParams reserveSubnet(String subnetId);

    ReturnParams unReserveSubnet(String subnetId);

    /**
     * Unlike the subnet operations, this returns a plain String rather than ReturnParams.
     */
    String syncAllocations(List<String> equipmentIds);
}
