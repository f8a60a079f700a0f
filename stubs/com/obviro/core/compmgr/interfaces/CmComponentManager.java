// Stand-in for the host platform: the registry of the installed components (applications); the
// one installed is the package that the start settings name (oware.installed.package.name and
// .version), when both are set.
package com.obviro.core.compmgr.interfaces;

import java.util.ArrayList;
import java.util.List;

public class CmComponentManager {

    private static final IComponentManager MANAGER = new IComponentManager() {
        @Override
        public List<IComponentProperties> getInstalledCompProps() {
            List<IComponentProperties> installed = new ArrayList<IComponentProperties>();
            final String name = System.getProperty("oware.installed.package.name");
            final String version = System.getProperty("oware.installed.package.version");
            if (name != null && version != null) {
                installed.add(new IComponentProperties() {
                    @Override
                    public String getAppCode() {
                        return name;
                    }

                    @Override
                    public String getName() {
                        return name;
                    }

                    @Override
                    public Object getFullVersion() {
                        return version;
                    }

                    @Override
                    public String getIcon() {
                        return null;
                    }
                });
            }
            return installed;
        }

        @Override
        public IComponentProperties getCompProps(String appCode) {
            for (IComponentProperties installed : getInstalledCompProps()) {
                if (installed.getAppCode().equals(appCode)) {
                    return installed;
                }
            }
            throw new IllegalArgumentException("Component not installed: " + appCode);
        }
    };

    public static IComponentManager getComponentManager() {
        return MANAGER;
    }
}
