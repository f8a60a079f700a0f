// Stand-in for the host platform: runs work as a domain. The stand-in keeps no per-domain state,
// so the work runs as it is.
package com.obviro.transport.messaging;

import java.util.concurrent.Callable;

public class Domains implements IDomains {

    @Override
    public <T> T runAs(long domainId, Callable<T> work) throws Exception {
        return work.call();
    }
}
