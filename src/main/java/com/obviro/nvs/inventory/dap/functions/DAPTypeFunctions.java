/*
 * Provides two IFunction adapters that look up a type's RCDAPDefinition from the RCDropInCustodian
 * singleton using type.getType(). One returns the definition's execute rule; the other resolves
 * the default archive name through the message catalogue. Both log a warning and return null when
 * the definition is missing or the value is empty.
 */
package com.obviro.nvs.inventory.dap.functions;

import com.obviro.common.function.IFunction;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.redcell.inventory.base.RCDropInCustodian;
import com.obviro.redcell.rci.dap.RCDAPDefinition;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DAPTypeFunctions {

  static Logger LOG = Logger.getLogger(DAPTypeFunctions.class);

  /**
   * Returns a new stateless function on every call.
   */
  public static ExecuteRuleFunction executeRule() {
    return new ExecuteRuleFunction();
  }

  static public class ExecuteRuleFunction implements IFunction<DAPType, String> {

    @Override
    public String apply( DAPType type ) {

      RCDAPDefinition dapDef = RCDropInCustodian.getInstance().getDAPDefinition(type.getType());
      if (dapDef != null) {
        String executeRule = dapDef.getExecuteRule();

        // A null or empty rule is treated the same as a missing definition.
        if (StringUtils.isNotEmpty(executeRule)) {
          return executeRule;
        }
      }

      LOG.warn("Unable to return aging policy execute rule for type: " + type.getType());
      return null;

    }
  }

  public static ArchiveNameFunction baseArchiveName() {
    return new ArchiveNameFunction();
  }

  static public class ArchiveNameFunction implements IFunction<DAPType, String> {

    @Override
    public String apply( DAPType type ) {

      RCDAPDefinition dapDef = RCDropInCustodian.getInstance().getDAPDefinition(type.getType());
      if (dapDef != null) {
        // The name is looked up as a message by catalogue and ID, so the result is whatever
        // OWMSGQuery returns for that pair.
        String defName = OWMSGQuery.fetchMessage(dapDef.getMsgCat(), dapDef.getDefaultArchiveNameID());

        if (StringUtils.isNotEmpty(defName)) {
          return defName;
        }
      }

      LOG.warn("Unable to return aging policy archive name rule for type: " + type.getType());
      return null;

    }
  }
}
