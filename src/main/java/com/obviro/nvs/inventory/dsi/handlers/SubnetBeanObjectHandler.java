/*
 * Supplies the attribute names for a subnet's general edit section, picking one of two fixed lists
 * by the object's entity type. Objects whose entity type is AssignNetworkSubnetSchema get the
 * schema attributes, and every other type gets the subnet pool attributes.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.google.common.collect.Lists;

import java.util.List;

public class SubnetBeanObjectHandler extends DefaultBeanObjectHandler {

  /**
   * Subnet pool attribute list, built on the first call for a non-schema object and then returned
   * as the same list object to every later caller.
   */
  private static List<String> generalAttributes;

  private static final String ASSIGN_SCHEMA_ET = "AssignNetworkSubnetSchema";

  @Override
  public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
    // The schema case builds a new list on each call, so every caller gets its own list of these
    // nine names.
    if (ASSIGN_SCHEMA_ET.equals(invObject.getEntityType())) {
      List<String> schemaAttrs = Lists.newArrayList();
      schemaAttrs.add("AssignNetworkSubnetSchema_Subnet-ID");
      schemaAttrs.add("AssignNetworkSubnetSchema_Subnet-Size");
      schemaAttrs.add("AssignNetworkSubnetSchema_Owner-Type");
      schemaAttrs.add("AssignNetworkSubnetSchema_Owner");
      schemaAttrs.add("AssignNetworkSubnetSchema_Allocate-Subnet");
      schemaAttrs.add("AssignNetworkSubnetSchema_Parent");
      schemaAttrs.add("AssignNetworkSubnetSchema_Subnet-Desc");
      schemaAttrs.add("AssignNetworkSubnetSchema_Critical-Threshold");
      schemaAttrs.add("AssignNetworkSubnetSchema_Warning-Threshold");
      return schemaAttrs;
    }

    // Filled only once; later calls go straight to the return.
    if (generalAttributes == null) {
      generalAttributes = Lists.newArrayList();
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_SubnetID");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_MaskSize");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_Description");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_PoolDefOID");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_OwnerOID");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_SubnetStatus");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_MaxAlloc");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_WarnLevel");
      generalAttributes.add("com.obviro.redcell.pool.SubnetPool_CritLevel");
    }
    return generalAttributes;
  }

}
