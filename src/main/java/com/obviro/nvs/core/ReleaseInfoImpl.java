/*
 * Assembles release and driver details for the server. getServerProducts combines three things: a
 * bridge label built from the specification version in this class's package metadata, a package
 * description read from two system properties, and one "name version" line for each component the
 * component manager reports as installed. getDriverInfo looks up a profile in the profile cache by
 * application code and returns its OS version display strings plus the names of models not flagged
 * as hidden. Nothing is kept between calls; each call rereads the metadata, properties and caches.
 */
package com.obviro.nvs.core;

import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.devicedriver.base.profile.ProfileCache;
import com.obviro.nvsi.core.IReleaseInfo;
import com.obviro.nvsi.core.model.DriverInfoDTO;
import com.obviro.nvsi.core.model.ReleaseInfoDTO;
import com.obviro.redcell.devicedriver.base.profile.Model;
import com.obviro.redcell.devicedriver.base.profile.OSVersion;
import com.obviro.redcell.devicedriver.base.profile.Profile;
import com.google.common.collect.Lists;

import java.util.List;

public class ReleaseInfoImpl implements IReleaseInfo {

    static final String PACKAGE_NAME = "oware.installed.package.name";
    static final String PACKAGE_VER = "oware.installed.package.version";

    public ReleaseInfoDTO getServerProducts() {
        ReleaseInfoDTO info = new ReleaseInfoDTO();
        try {
            // The specification version is null when the package has no such metadata, which sends
            // control to the else branch's default label.
            String version = ReleaseInfoImpl.class.getPackage().getSpecificationVersion();
            if (version != null) {
                // A version that is present but empty gets the DEV label rather than a label
                // ending in a blank.
                info.bridgeVersion = "NVSI (Web -> Redcell Bridge) "
                        + (version.isEmpty() ? "7.1.0.DEV" : version);
            } else {
                info.bridgeVersion = "NVSI (Web -> Redcell Bridge) 7.4.0.X";
            }
        } catch (Throwable t) {
            // the package information could not be read; fall back to
            // the default version rather than failing the release info
            info.bridgeVersion = "NVSI (Web -> Redcell Bridge) 7.4.0.X";
        }
        // This is null when either of the two system properties is unset; see getPackageVersion.
        info.packageDescription = getPackageVersion();
        List<String> versions = Lists.newArrayList();
        try {
            IComponentManager manager = CmComponentManager.getComponentManager();
            List<IComponentProperties> props = manager.getInstalledCompProps();
            for (IComponentProperties p : props) {
                versions.add(String.format("%s %s", p.getName(), p.getFullVersion()));
            }
        } catch (Throwable t) {
            // Lines added before the failure stay in the list, so components may hold some
            // component lines followed by this single error line.
            versions.add("Error collecting remote versions: " + t.getMessage());
        }
        info.components = versions;
        return info;
    }

    public DriverInfoDTO getDriverInfo(String appcode) {
        try {
            // Returns null both for an unknown appcode and when any exception is thrown while
            // reading the profile, so callers cannot tell these apart.
            Profile p = ProfileCache.getInstance().getProfile(appcode);
            if (p == null) {
                return null;
            }
            List<String> versions = Lists.newArrayList();
            List<String> models = Lists.newArrayList();

            for (OSVersion v : p.getOSVersions()) {
                versions.add(v.getAboutBoxDisplay());
            }
            for (Model m : p.getModels()) {
                // Only models flagged do-not-display are left out, whereas every OS version is
                // listed.
                if (!m.getDoNotDisplay()) {
                    models.add(m.getName());
                }
            }

            return new DriverInfoDTO(versions, models);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getBridgeRelease() {
        return "NVSI (Web -> Redcell Bridge) 7.4.0.X";
    }

    private String getPackageVersion() {
        String name = System.getProperty(PACKAGE_NAME);
        String version = System.getProperty(PACKAGE_VER);

        // Both properties must be set, so a name with no version gives null rather than text
        // ending in "null".
        if ((name == null) || (version == null)) {
            return null;
        }
        return String.format("%s %s", name, version);
    }

    public String getPackageName() {
        return System.getProperty(PACKAGE_NAME);
    }
}
