// Stand-in for the host platform: the service of the mediation servers' configuration.

package com.obviro.redcell.interfaces.mediation;


import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.redcell.interfaces.mediation.internal.ReturnResult;
import java.util.List;
public interface IMediationServerService {

    List<MediationServerDTO> getMedServers(List<String> oids);

    ReturnResult<MediationServerDTO> saveMedServer(MediationServerDTO server);

    void deleteEntities(List<String> entityIds);

    void testMedServer(MediationServerDTO server, String jobId);
}
