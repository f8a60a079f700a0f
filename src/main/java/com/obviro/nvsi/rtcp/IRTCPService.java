/*
 * Declares one lookup that returns the KPIPoint samples for an attribute name of the object with
 * the given OID.
 */
package com.obviro.nvsi.rtcp;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.performance.KPIPoint;

import java.util.List;

@Service("com.obviro.nvs.rtcp.RTCPServiceImpl")
public interface IRTCPService {

    List<KPIPoint> getDetailData(String oid, String attrName);
}
