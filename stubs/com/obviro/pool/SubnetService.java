// Stand-in for the host platform: the subnet operations. Subnets are made by the pool engine from
// the addresses devices use, and the stand-in has no device: no subnet is ever found.
package com.obviro.pool;

import com.obviro.pool.interfaces.ISubnetService;
import com.obviro.pool.interfaces.exceptions.PoolException;
import com.obviro.pool.interfaces.exceptions.PoolReasonCode;

public class SubnetService implements ISubnetService {

    private static PoolException notFound(String subnetId) {
        return new PoolException(PoolReasonCode.SUBNET_NOT_FOUND, subnetId);
    }

    @Override
    public void splitSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void unassignSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void allocateSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void releaseSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void recoverSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void reserveSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }

    @Override
    public void unreserveSubnet(String subnetId, String jobId) throws PoolException {
        throw notFound(subnetId);
    }
}
