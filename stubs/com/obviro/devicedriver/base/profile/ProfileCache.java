// Stand-in for the host platform: the profiles of the installed device drivers. No device driver
// is installed here, so there is no profile.
package com.obviro.devicedriver.base.profile;


import com.obviro.redcell.devicedriver.base.profile.Profile;
public class ProfileCache {

    private static final ProfileCache INSTANCE = new ProfileCache();

    public static ProfileCache getInstance() {
        return INSTANCE;
    }

    public Profile getProfile(String owner) {
        return null;
    }
}
