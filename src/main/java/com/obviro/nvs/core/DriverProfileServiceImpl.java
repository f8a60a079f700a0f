/*
 * Describes the installed device drivers. It lists every owner code that has an about-service
 * implementation and takes each owner's profile from the profile cache. For a single owner it asks
 * that driver's about-service for supported models, OS versions and interfaces. Owners without
 * that service are logged and give null.
 */
package com.obviro.nvs.core;

import com.obviro.ddi.DeviceDriverFactory;
import com.obviro.ddi.InterfaceNotSupportedException;
import com.obviro.ddi.about.IDriverAboutService;
import com.obviro.ddi.about.Model;
import com.obviro.ddi.about.OS;
import com.obviro.devicedriver.base.profile.ProfileCache;
import com.obviro.nvsi.core.IDriverProfileService;
import com.obviro.nvsi.core.model.DriverProfile;
import com.obviro.nvsi.core.model.DriverProfileData;
import com.obviro.redcell.devicedriver.base.profile.Profile;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.log4j.Logger;

public class DriverProfileServiceImpl implements IDriverProfileService {
    private static Logger LOG = Logger.getLogger(DriverProfileServiceImpl.class);

    @Override
    public List<DriverProfile> getProfiles() {
        List<DriverProfile> profileIDs = Lists.newArrayList();

        List<String> ownerCodes = DeviceDriverFactory.getImplementors(IDriverAboutService.class);
        ProfileCache cache = ProfileCache.getInstance();
        Profile p;
        // One DriverProfile is added per owner code, in the order the factory returns them, with
        // app code, name and description taken from the cached profile.
        for(String owner : ownerCodes) {
            p = cache.getProfile(owner);
            profileIDs.add(new DriverProfile(p.getAppCode(), p.getName(), p.getDescription()));
        }
        return profileIDs;
    }

    @Override
    public List<Model> getDriverModels(String owner) {
        List<Model> models = null;
        try {
            // Only InterfaceNotSupportedException is handled; the null result tells the caller
            // that this owner has no about-service.
            IDriverAboutService aboutService = (IDriverAboutService) DeviceDriverFactory.getImplementation(IDriverAboutService.class, owner);
            models = aboutService.getSupportedModels();
        } catch(InterfaceNotSupportedException e) {
            LOG.error(e, e);
        }
        return models;
    }

    @Override
    public List<OS> getOSVersions(String owner) {
        List<OS> osVersions = null;
        try {
            IDriverAboutService aboutService = (IDriverAboutService) DeviceDriverFactory.getImplementation(IDriverAboutService.class, owner);
            osVersions = aboutService.getSupportedOsVersions();
        } catch(InterfaceNotSupportedException e) {
            LOG.error(e, e);
        }
        return osVersions;
    }

    @Override
    public List<String> getInterfaces(String owner) {
        List<String> interfaces = null;
        try {
            IDriverAboutService aboutService = (IDriverAboutService) DeviceDriverFactory.getImplementation(IDriverAboutService.class, owner);
            interfaces = aboutService.getSupportedInterfaces();
        } catch(InterfaceNotSupportedException e) {
            LOG.error(e, e);
        }
        return interfaces;
    }

    @Override
    public DriverProfileData getProfileData(String owner) {
        // profileData is created only after the lookup succeeds, so a failed lookup yields null
        // and never a half-filled object.
        DriverProfileData profileData = null;
        try {
            IDriverAboutService aboutService = (IDriverAboutService) DeviceDriverFactory.getImplementation(IDriverAboutService.class, owner);
            profileData = new DriverProfileData();
            profileData.setModels(aboutService.getSupportedModels());
            profileData.setOsVersions(aboutService.getSupportedOsVersions());
            // All three lists come from one about-service instance, so a single lookup serves the
            // whole result.
            profileData.setInterfaces(aboutService.getSupportedInterfaces());
        } catch(InterfaceNotSupportedException e) {
            LOG.error(e, e);
        }
        return profileData;
    }
}
