// Stand-in for the host platform: a poller of monitor attributes.
package com.obviro.polling;


import com.obviro.runtime.OWBaseBean;
import java.util.Map;
public interface IPollingWorker {

    Map<String, IPollingAttributeDef> createAttributeDefs();

    void configure(OWBaseBean nfvConfig);
}
