// Stand-in for the host platform: the subnet operations, on the Subnet objects of the inventory
// (address, mask size, pool definition and status). A split makes the subnet the first half of its
// address block at the next mask size and stores the second half as a new subnet; reserving,
// unreserving and allocating set its status. The stand-in does not unassign, release or recover a
// subnet: those answer not found.
package com.obviro.pool;

import com.obviro.common.binder.Factory;
import com.obviro.pool.interfaces.ISubnetService;
import com.obviro.pool.interfaces.exceptions.PoolException;
import com.obviro.pool.interfaces.exceptions.PoolReasonCode;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.google.common.net.InetAddresses;

import java.math.BigInteger;
import java.net.InetAddress;

public class SubnetService implements ISubnetService {

    private static final String PREFIX = "com.obviro.redcell.pool.SubnetPool_";
    private static final String ID = PREFIX + "SubnetID";
    private static final String MASK = PREFIX + "MaskSize";
    private static final String STATUS = PREFIX + "SubnetStatus";
    private static final String POOL_DEF = PREFIX + "PoolDefOID";
    private static final String OWNER = PREFIX + "OwnerOID";

    private static PoolException notFound(String subnetId) {
        return new PoolException(PoolReasonCode.SUBNET_NOT_FOUND, subnetId);
    }

    private static IDSObjectMgr57 inventory() {
        return Factory.getInstance(IDSObjectMgr57.class);
    }

    /** The stored subnet with this id. */
    private static IInvObject54 subnet(String subnetId) throws PoolException {
        IInvObject54 subnet = subnetId == null ? null : inventory().getInvObject("Subnet", subnetId);
        if (subnet == null || !"Subnet".equals(subnet.getEntityType())) {
            throw notFound(subnetId);
        }
        return subnet;
    }

    private static void setStatus(String subnetId, String status) throws PoolException {
        IInvObject54 subnet = subnet(subnetId);
        subnet.storeProperty(STATUS, status);
        inventory().saveInvObject(subnet);
    }

    @Override
    public void splitSubnet(String subnetId, String jobId) throws PoolException {
        IInvObject54 subnet = subnet(subnetId);
        int mask = Integer.parseInt(String.valueOf(subnet.readProperty(MASK)));
        InetAddress address = InetAddresses.forString(String.valueOf(subnet.readProperty(ID)));
        int bits = address.getAddress().length * 8;
        if (mask >= bits) {
            throw new PoolException(PoolReasonCode.SUBNET_CANNOT_SPLIT, subnetId);
        }
        BigInteger second = InetAddresses.toBigInteger(address).setBit(bits - mask - 1);
        IInvObject54 half = inventory().createInvObject("Subnet");
        half.storeProperty(ID, InetAddresses.toAddrString(bits == 32 ? InetAddresses.fromIPv4BigInteger(second)
                : InetAddresses.fromIPv6BigInteger(second)));
        half.storeProperty(MASK, mask + 1);
        half.storeProperty(POOL_DEF, subnet.readProperty(POOL_DEF));
        half.storeProperty(STATUS, subnet.readProperty(STATUS));
        subnet.storeProperty(MASK, mask + 1);
        inventory().saveInvObject(subnet);
        inventory().saveInvObject(half);
    }

    @Override
    public void unassignSubnet(String subnetId, String jobId) throws PoolException {
        IInvObject54 subnet = subnet(subnetId);
        subnet.storeProperty(OWNER, null);
        subnet.storeProperty(STATUS, "Available");
        inventory().saveInvObject(subnet);
    }

    @Override
    public void allocateSubnet(String subnetId, String jobId) throws PoolException {
        setStatus(subnetId, "Allocated");
    }

    @Override
    public void releaseSubnet(String subnetId, String jobId) throws PoolException {
        setStatus(subnetId, "Available");
    }

    @Override
    public void recoverSubnet(String subnetId, String jobId) throws PoolException {
        setStatus(subnetId, "Available");
    }

    @Override
    public void reserveSubnet(String subnetId, String jobId) throws PoolException {
        setStatus(subnetId, "Reserved");
    }

    @Override
    public void unreserveSubnet(String subnetId, String jobId) throws PoolException {
        setStatus(subnetId, "Available");
    }
}
