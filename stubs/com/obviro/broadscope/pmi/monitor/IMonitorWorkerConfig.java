// Stand-in for the host platform: the handler of one monitor type's worker configuration, bound by the type's name.
package com.obviro.broadscope.pmi.monitor;


import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.runtime.IOWBaseBean;
import java.util.List;
public interface IMonitorWorkerConfig {

    List<String> getSupportedEntityTypes();

    AbstractPresentation<?> getWorkerConfigFormPresentation(Object workerConfig);

    IOWBaseBean createWorkerConfig();

    void updateWorker(Object workerConfig, AbstractPresentation<?> pres);
}
