// Stand-in for the host platform: the manager of the lifecycle tasks of VNF descriptors.
package com.obviro.nfv.lifecycle.interfaces;


import com.obviro.rest.nfv.api.lifecycle.LifecycleTask;
import java.util.List;
public interface ILifecycleTaskManager {

    List<LifecycleTask> getLifecycleTasksForDescriptor(String oid);
}
