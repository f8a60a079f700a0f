/*
 * Service interface that reads, for one VIM OID, its VDU reservations and hypervisors as generic
 * ReturnParams and its resource figures as a VimMetricParams.
 */
package com.obviro.nvsi.inventory.nfv;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;

@Service("com.obviro.nvs.inventory.nfv.VimSnapinDataServiceImpl")
public interface IVimSnapinDataService {

    ReturnParams getVimVduReservations(String vimOid);

    ReturnParams getVimHypervisors(String vimOid);

    VimMetricParams getVimMetrics(String vimOid);
}
