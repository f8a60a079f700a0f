// Stand-in for the host platform: IDAPDefs.
package com.obviro.redcell.rci.dap.interfaces;

public interface IDAPDefs {
}
