// Stand-in for the host platform: the adaptive CLI service: results and history of runs. No run is
// recorded here, so there are none.
package com.obviro.activeconfig.interfaces;


import com.obviro.activeconfig.interfaces.dto.ACLIHistoryDTO;
import com.obviro.activeconfig.interfaces.dto.ACLIResultDTO;
import java.util.List;
public class IACLIService {

    public ACLIHistoryDTO getHistoryByOid(String historyOid) {
        return null;
    }

    public List<ACLIResultDTO> getLastResultByOid(String acliOid) {
        return null;
    }
}
