// Stand-in for the host platform: the rule a schedule of a named executor fires. It finds the
// executor bound under the event's ID, reads the model back from its XML and runs the executor
// under the job the event carries ("JobID"), if any.
package com.obviro.redcell.ddi.schedule;

import com.obviro.common.binder.Factory;
import com.obviro.runtime.AbstractRule;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;

public class BaseScheduleRule extends AbstractRule<BaseScheduleEvent> {
    private static final long serialVersionUID = 1L;

    public BaseScheduleRule() {
        super(BaseScheduleEvent.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void runRule(BaseScheduleEvent event) {
        IScheduleExecutor<Serializable> executor = Factory.getNamedInstance(IScheduleExecutor.class, event.getID());
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"com.obviro.**", "java.**"});
        Serializable model = event.getModelXML() == null ? null : (Serializable) xstream.fromXML(event.getModelXML());
        executor.execute((String) event.readProperty("JobID"), model);
    }
}
