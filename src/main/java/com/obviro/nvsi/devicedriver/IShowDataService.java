/*
 * Asks a device driver, by uid and oid, which kinds of data it can show, and fetches data for a
 * token, returning text wrapped in ShowParams.
 */
package com.obviro.nvsi.devicedriver;

import com.obviro.core.config.annotations.Service;

/**
 * Data that a device's driver reads from the device for display, by the driver's id.
 */
@Service("com.obviro.nvs.devicedriver.ShowDataService")
public interface IShowDataService {

    ShowParams getSupportTypes(String uid, String oid);

    ShowParams getData(String uid, String oid, String token);
}
