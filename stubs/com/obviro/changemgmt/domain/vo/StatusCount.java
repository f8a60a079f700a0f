// Stand-in for the host platform: how many compliance runs ended in a status.
package com.obviro.changemgmt.domain.vo;

import java.io.Serializable;

public class StatusCount implements Serializable {
    private static final long serialVersionUID = 1L;
}
