/*
 * Supplies a function that turns a string into an OWOID by passing it to the OWOID constructor.
 */
package com.obviro.nvs.inventory.functions;

import com.obviro.common.function.Function;
import com.obviro.common.utility.OWOID;

public class EntityFunctions
{
  public static StringToOID toOWOID()
  {
    return new StringToOID();
  }

  public static class StringToOID extends Function<String, OWOID>
  {
    @Override public OWOID apply(String s)
    {
      return new OWOID(s);
    }
  }
}
