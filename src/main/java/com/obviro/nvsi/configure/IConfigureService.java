/*
 * getConfigurationData lists the ServiceType entries by category. The other three calls pick one
 * service by an int serviceID and carry options of the generic type T, returned in ServiceParams
 * along with an NVSError when the options could not be read or accepted.
 */
package com.obviro.nvsi.configure;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.configure.model.ConfigureParams;
import com.obviro.nvsi.configure.model.ServiceParams;
import com.obviro.nvsi.transport.ReturnParams;

/**
 * Configuration services of a device's driver: which it offers, their options, and running one on
 * the device in the background.
 */
@Service("com.obviro.nvs.configure.ConfigureServiceImpl")
public interface IConfigureService<T> {

    ConfigureParams getConfigurationData(String equipmentOID);

    ServiceParams<T> getServiceOptions(String equipmentOID, String equipmentOwner, int serviceID);

    ServiceParams<T> validateServiceOptions(String equipmentOID, String equipmentOwner, int serviceID, T serviceOptions);

    ReturnParams configure(String equipmentOID, String equipmentOwner, int serviceID, T serviceOptions);
}
