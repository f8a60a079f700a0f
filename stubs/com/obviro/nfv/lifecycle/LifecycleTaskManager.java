// Stand-in for the host platform: the lifecycle tasks of the VNF descriptors, from the object
// store.
package com.obviro.nfv.lifecycle;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nfv.lifecycle.interfaces.ILifecycleTaskManager;
import com.obviro.rest.nfv.api.lifecycle.LifecycleTask;

import java.util.List;

public class LifecycleTaskManager implements ILifecycleTaskManager {

    @Override
    public List<LifecycleTask> getLifecycleTasksForDescriptor(String descriptorOid) {
        return BOMUtil.query(LifecycleTask.class).where("DescriptorId").eq(descriptorOid).results(Factory.getInstance(IOWBOMClient.class));
    }
}
