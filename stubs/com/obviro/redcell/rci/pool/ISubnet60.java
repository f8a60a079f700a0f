// Stand-in for the host platform: ISubnet60.
package com.obviro.redcell.rci.pool;

public interface ISubnet60 {

    String getPoolDefOID();
}
