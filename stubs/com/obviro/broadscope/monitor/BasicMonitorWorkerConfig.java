// Stand-in for the host platform: the worker configuration handler of the basic monitor type: it makes a BasicMonitorConfig and has no form of its own.
package com.obviro.broadscope.monitor;

import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig72;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.runtime.IOWBaseBean;

import java.util.Collections;
import java.util.List;

public class BasicMonitorWorkerConfig implements IMonitorWorkerConfig, IMonitorWorkerConfig72 {

    @Override
    public List<String> getSupportedEntityTypes() {
        return Collections.singletonList("EquipmentManager");
    }

    @Override
    public AbstractPresentation<?> getWorkerConfigFormPresentation(Object workerConfig) {
        return null;
    }

    @Override
    public IOWBaseBean createWorkerConfig() {
        return new BasicMonitorConfig();
    }

    /** The configuration has no form, so there is nothing to take from one. */
    @Override
    public void updateWorker(Object workerConfig, AbstractPresentation<?> pres) {
    }

    @Override
    public boolean isAddAllowed() {
        return true;
    }
}
