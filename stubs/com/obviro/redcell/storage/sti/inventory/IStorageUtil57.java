// Stand-in for the host platform: the storage utility (disk groups and virtual disks of arrays).
package com.obviro.redcell.storage.sti.inventory;


import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import java.util.List;
import java.util.Map;
public interface IStorageUtil57 {

    Map<OWOID, Object> getAllDiskGroupsAndVirtualDisksForSA(List<IInvObject54> invObjects);
}
