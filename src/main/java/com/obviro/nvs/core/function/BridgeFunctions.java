/*
 * Adapters between entity beans, string OIDs and OWOID objects, plus a helper that picks the other
 * OID of a pair.
 */
package com.obviro.nvs.core.function;

import com.obviro.common.function.Function;
import com.obviro.common.utility.OWOID;
import com.obviro.transport.beans.BeanEntity;

public class BridgeFunctions {
	public static final String BOGUS_OID = "BOGUS_OID";
	
	public static BeanEntityToOID entityToOID(){
		return new BeanEntityToOID();
	}
	public static StringToOWOID stringOidToOWOID(){
	  return new  StringToOWOID();
	}
	
	public static class StringToOWOID extends Function<String, OWOID> {
    @Override
    public OWOID apply(String input) {
      return new OWOID(input);
    }
	  
	}
	public static class BeanEntityToOID extends
			Function<BeanEntity, String> {

		@Override
		public String apply(BeanEntity from) {
			return from.getEntityID();
		}

	}
	
  /**
   * Returns whichever of oid1 and oid2 source is not; for source "A", oid1 "A", oid2 "B" it gives
   * "B". A null or unmatched source yields BOGUS_OID.
   */
  public static String findUniqueOID(String source, String oid1, String oid2) {
    if (source != null) {
      if (source.equals(oid1)) {
        return oid2;
      }
      if (source.equals(oid2)) {
        return oid1;
      }
    }
    return BOGUS_OID; 
  }

}
