// Stand-in for the host platform: finds the device driver that implements a driver interface for
// a device family (owner). No device driver is installed here, so none implements any interface.
package com.obviro.ddi;

import com.obviro.ddi.about.IDriverAboutService;

import java.util.ArrayList;
import java.util.List;

public class DeviceDriverFactory {

    public static Object getImplementation(Class<?> driverInterface, String owner) {
        throw new InterfaceNotSupportedException("No driver of " + owner + " implements " + driverInterface.getName());
    }

    /** The owners of the drivers that implement the interface. */
    public static List<String> getImplementors(Class<IDriverAboutService> driverInterface) {
        return new ArrayList<String>();
    }
}
