// Stand-in for the host platform: the counts of alarms by severity of a set of entities.
package com.obviro.assure.domain.vo;

import java.io.Serializable;

public class AlarmCounts implements Serializable {
    private static final long serialVersionUID = 1L;
}
