// Stand-in for the host platform: an inventory object that reads its own attributes and changes.
package com.obviro.redcell.rci.inventory.base;


import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import java.util.List;
import java.util.Map;
public interface IInvObject70 extends IInvObject54 {

    List<String> getAttributeNames();

    IInvObjectDelta getInvObjectDelta(long since);

    Map<String, OWBCDTAttribute> readAllAttributes(Object descriptor);

    Map<String, OWBCDTAttribute> readAttributesTouchedSince(long touchPoint, Object descriptor);
}
