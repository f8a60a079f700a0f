// Stand-in for the host platform: a device driver's configuration services, bound by driver id.
package com.obviro.ddi.configure;

import java.util.Set;

public interface IDeviceConfigService<T> {

    void configure(ConfigService service, T options);

    Set<ConfigService> getServices();

    T getFormPresentation(ConfigService service, T currentOptions);

    void validate(T options, ConfigService service, Object validationContext);

    void setDeviceOid(String equipmentOID);
}
