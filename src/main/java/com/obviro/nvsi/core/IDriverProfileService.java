/*
 * Lists installed driver profiles and, for one driver picked by its owner string, its models, OS
 * versions and interface names.
 */
package com.obviro.nvsi.core;


import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.about.Model;
import com.obviro.ddi.about.OS;
import com.obviro.nvsi.core.model.DriverProfile;
import com.obviro.nvsi.core.model.DriverProfileData;
import java.util.List;

/**
 * The installed device driver profiles and what each driver supports.
 */
@Service("com.obviro.nvs.core.DriverProfileServiceImpl")
public interface IDriverProfileService {

    List<DriverProfile> getProfiles();

    List<Model> getDriverModels(String owner);

    List<OS> getOSVersions(String owner);

    List<String> getInterfaces(String owner);

    /**
     * Returns the three kinds of lists above, models, OS versions and interfaces, together in one
     * object.
     */
    DriverProfileData getProfileData(String owner);
}
