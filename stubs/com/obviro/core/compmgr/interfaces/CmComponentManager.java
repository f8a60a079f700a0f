// Stand-in for the host platform: the registry of the installed components (applications);
// the stand-in has none installed.
package com.obviro.core.compmgr.interfaces;

import java.util.ArrayList;
import java.util.List;

public class CmComponentManager {

    private static final IComponentManager MANAGER = new IComponentManager() {
        @Override
        public List<IComponentProperties> getInstalledCompProps() {
            return new ArrayList<IComponentProperties>();
        }

        @Override
        public IComponentProperties getCompProps(String appCode) {
            throw new IllegalArgumentException("Component not installed: " + appCode);
        }
    };

    public static IComponentManager getComponentManager() {
        return MANAGER;
    }
}

