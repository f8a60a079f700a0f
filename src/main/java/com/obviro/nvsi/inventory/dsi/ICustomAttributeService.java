/*
 * Contract for per-entity-type custom attributes: list them all, list only the names of enabled
 * ones, and write back a changed list with a ReturnParams result. The implementing class is named
 * by string in @Service.
 */
package com.obviro.nvsi.inventory.dsi;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.model.CustomAttribute;

import java.util.List;

@Service("com.obviro.nvs.inventory.dsi.CustomAttributeService")
public interface ICustomAttributeService {

    List<CustomAttribute> attributesForEntityType(String entityType);

    List<String> enabledAttributeNamesForEntityType(String entityType);

    ReturnParams updateAttributes(String entityType, List<CustomAttribute> attributes);
}
