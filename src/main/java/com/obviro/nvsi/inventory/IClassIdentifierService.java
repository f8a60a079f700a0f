/*
 * Looks up class identifiers for a vendor and returns the vendor model hierarchy as nested maps.
 */
package com.obviro.nvsi.inventory;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.ClassIdentifierService")
public interface IClassIdentifierService {

    List<ClassIdentifierDTO> findForVendorID(String vendorID);

    /**
     * The innermost level is a raw Map, so reading it needs casts. It declares a checked Exception
     * that callers must handle.
     */
    Map<String, Map<String, Map>> getVendorModelHierarchy() throws Exception;
}
