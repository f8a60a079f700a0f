// Stand-in for the host platform: the domains of implicit monitor targets.
package com.obviro.broadscope.pmi.monitor;

public interface IImplicitTargetHelper {

    long getDomainId(String equipOID);
}
