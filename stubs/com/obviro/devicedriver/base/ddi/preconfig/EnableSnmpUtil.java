// Stand-in for the host platform: the drivers' transactions that enable SNMP on a device. They
// come from the device drivers, and there are none here.
package com.obviro.devicedriver.base.ddi.preconfig;


import com.obviro.ddi.preconfig.EnableSnmpCliTransInfo;
import java.util.ArrayList;
import java.util.List;
public class EnableSnmpUtil {

    public static List<EnableSnmpCliTransInfo> getEnableSnmpTrans() {
        return new ArrayList<EnableSnmpCliTransInfo>();
    }
}
