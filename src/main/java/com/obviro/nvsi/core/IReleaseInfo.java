/*
 * Reports release versions: bridge and package as strings, server products in one ReleaseInfoDTO,
 * and one driver's data by application code in a DriverInfoDTO.
 */
package com.obviro.nvsi.core;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.core.model.DriverInfoDTO;
import com.obviro.nvsi.core.model.ReleaseInfoDTO;

/**
 * The versions of the bridge, the installed package, its components and the device drivers.
 */
@Service("com.obviro.nvs.core.ReleaseInfoImpl")
public interface IReleaseInfo {

    ReleaseInfoDTO getServerProducts();

    DriverInfoDTO getDriverInfo(String appcode);

    String getBridgeRelease();

    String getPackageName();
}
