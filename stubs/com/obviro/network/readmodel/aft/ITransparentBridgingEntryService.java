// Stand-in for the host platform: a service of the network read model (what devices reported).
package com.obviro.network.readmodel.aft;


import java.util.List;
public interface ITransparentBridgingEntryService {

    List<AftData> findAftDataByPort(String portOid);
}
