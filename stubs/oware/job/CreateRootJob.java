// Stand-in for the host platform: the rule "oware.job.CreateRootJob"; creates a root job in the
// job log and sets its id on the event.
package oware.job;

import com.obviro.core.job.Jobs;
import com.obviro.runtime.AbstractRule;

public class CreateRootJob extends AbstractRule<CreateRootJobEvent> {
    private static final long serialVersionUID = 1L;

    public CreateRootJob() {
        super(CreateRootJobEvent.class);
    }

    @Override
    public void runRule(CreateRootJobEvent event) {
        event.setJobID(Jobs.createRoot(event.getLogCategoryName(), event.getDescription()));
    }
}
