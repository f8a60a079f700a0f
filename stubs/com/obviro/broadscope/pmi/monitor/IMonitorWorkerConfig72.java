// Stand-in for the host platform: a worker configuration handler that says whether monitors of its type may be added.
package com.obviro.broadscope.pmi.monitor;

public interface IMonitorWorkerConfig72 {

    boolean isAddAllowed();
}
