// Stand-in for the host platform: the operations on the subnets of address pools.
package com.obviro.pool.interfaces;

import com.obviro.pool.interfaces.exceptions.PoolException;

public interface ISubnetService {

    void splitSubnet(String subnetId, String jobId) throws PoolException;

    void unassignSubnet(String subnetId, String jobId) throws PoolException;

    void allocateSubnet(String subnetId, String jobId) throws PoolException;

    void releaseSubnet(String subnetId, String jobId) throws PoolException;

    void recoverSubnet(String subnetId, String jobId) throws PoolException;

    void reserveSubnet(String subnetId, String jobId) throws PoolException;

    void unreserveSubnet(String subnetId, String jobId) throws PoolException;
}
