// Stand-in for the host platform: the services of the mediation configuration, over the
// object store. Testing a server or a partition would contact it over the network, which the
// stand-in never does: a test is not supported, which it records on the test's job as its
// error message, and closes the job failed.
package com.obviro.oware.core.mediation;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.job.Jobs;
import com.obviro.oware.core.mediation.entity.MediationServer;
import com.obviro.oware.core.mediation.entity.Partition;
import com.obviro.redcell.interfaces.mediation.IMediationServerService;
import com.obviro.redcell.interfaces.mediation.IPartitionService;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.obviro.redcell.interfaces.mediation.internal.ReturnResult;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;

import java.util.ArrayList;

import java.util.List;

public class MediationServices implements IMediationServerService, IPartitionService {

    private static IOWBOMClient bom() {
        return Factory.getInstance(IOWBOMClient.class);
    }

    /** The stored bean with the DTO's OID, or a new one when the DTO has none. */
    private static <T extends OWBean> T bean(String oid, T created) {
        return oid == null ? created : BOMUtil.<T>result(bom(), oid);
    }

    @Override
    public List<MediationServerDTO> getMedServers(List<String> oids) {
        List<MediationServerDTO> servers = new ArrayList<MediationServerDTO>();
        for (MediationServer bean : (List<MediationServer>) BOMUtil.resultsForOIDs(bom(), oids)) {
            MediationServerDTO server = new MediationServerDTO();
            server.setOid(bean.getHandle().getOID());
            server.setName(bean.getName());
            server.setDescription(bean.getDescription());
            server.setIpAddress(bean.getIPAddress());
            server.setPartitionOID(bean.getPartitionOID());
            servers.add(server);
        }
        return servers;
    }

    @Override
    public ReturnResult<MediationServerDTO> saveMedServer(MediationServerDTO server) {
        MediationServer bean = bean(server.getOid(), new MediationServer());
        bean.setName(server.getName());
        bean.setDescription(server.getDescription());
        bean.setIPAddress(server.getIpAddress());
        bean.setPartitionOID(server.getPartitionOID());
        bom().commitObject(bean);
        server.setOid(bean.getHandle().getOID());
        return new ReturnResult<MediationServerDTO>(true, server.getOid(), server, null);
    }

    @Override
    public void deleteEntities(List<String> entityIds) {
        BOMUtil.delete(bom(), entityIds);
    }

    @Override
    public void testMedServer(MediationServerDTO server, String jobId) {
        notSupported(jobId, "Testing mediation server " + server.getName() + " is not supported");
    }

    private static void notSupported(String jobId, String message) {
        Jobs.log(jobId, Jobs.MSG_ERROR, null, 0, null, message);
        Jobs.close(jobId, false);
    }

    @Override
    public List<PartitionDTO> getPartitions(List<String> oids) {
        List<PartitionDTO> partitions = new ArrayList<PartitionDTO>();
        for (Partition bean : (List<Partition>) BOMUtil.resultsForOIDs(bom(), oids)) {
            partitions.add(toDTO(bean));
        }
        return partitions;
    }

    private static PartitionDTO toDTO(Partition bean) {
        PartitionDTO partition = new PartitionDTO();
        partition.setOid(bean.getHandle().getOID());
        partition.setName(bean.getName());
        partition.setDescription(bean.getDescription());
        partition.setDomain(bean.getDomain());
        partition.setRoutingEntries(new ArrayList<String>(bean.getRoutingEntries()));
        return partition;
    }

    @Override
    public ReturnResult<PartitionDTO> savePartition(PartitionDTO partition) {
        Partition bean = bean(partition.getOid(), new Partition());
        bean.setName(partition.getName());
        bean.setDescription(partition.getDescription());
        bean.setDomain(partition.getDomain());
        bean.setRoutingEntries(new OWSet<String>(String.class,
                partition.getRoutingEntries() == null ? new ArrayList<String>() : partition.getRoutingEntries()));
        bom().commitObject(bean);
        partition.setOid(bean.getHandle().getOID());
        return new ReturnResult<PartitionDTO>(true, partition.getOid(), partition, null);
    }

    /** The partition one of whose routing entries, an address or "address/prefix", covers the address. */
    @Override
    public PartitionDTO getPartitionByIP(String ipAddress) {
        for (Partition bean : BOMUtil.<Partition>resultsForClass(bom(), Partition.class, true)) {
            for (String entry : bean.getRoutingEntries()) {
                if (covers(entry, ipAddress)) {
                    return toDTO(bean);
                }
            }
        }
        throw new IllegalArgumentException("No partition serves " + ipAddress);
    }

    /** IPv4 addresses only, read as text (nothing is looked up). */
    private static boolean covers(String entry, String ipAddress) {
        String[] range = entry.split("/");
        try {
            int prefix = range.length > 1 ? Integer.parseInt(range[1].trim()) : 32;
            long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
            return (ipv4(range[0]) & mask) == (ipv4(ipAddress) & mask);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static long ipv4(String address) {
        String[] parts = address.trim().split("\\.");
        if (parts.length != 4) {
            throw new NumberFormatException("Not an IPv4 address: " + address);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new NumberFormatException("Not an IPv4 address: " + address);
            }
            value = (value << 8) | octet;
        }
        return value;
    }

    @Override
    public void testPartition(PartitionDTO partition, String jobId) {
        notSupported(jobId, "Testing partition " + partition.getName() + " is not supported");
    }
}
