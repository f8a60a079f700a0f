// Stand-in for the host platform: the settings of one kind of data aging policy.
package com.obviro.redcell.interfaces.dap.dto;

import java.io.Serializable;

public interface IDAPParams extends Serializable {
}
