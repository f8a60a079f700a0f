// Stand-in for the host platform: IPoolDefinition60.
package com.obviro.redcell.rci.pool;

public interface IPoolDefinition60 {

    String getName();
}
