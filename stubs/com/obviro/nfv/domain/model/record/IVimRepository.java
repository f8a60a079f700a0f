// Stand-in for the host platform: the repository of the VIMs.
package com.obviro.nfv.domain.model.record;


import com.obviro.nfv.record.inventory.VimBean;
public interface IVimRepository {

    VimBean findById(String vimOid);
}
