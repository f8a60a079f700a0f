// Stand-in for the host platform: the result of an inventory data query, also as beans.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.common.utility.OWOID;
import com.obviro.transport.beans.BeanEntity;
import java.util.List;

public interface IInvData57 extends IInvData54 {

    List<BeanEntity> getModel();

    List<OWOID> getEntityIdsAsOWOIDList();
}
