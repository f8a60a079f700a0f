// Stand-in for the host platform: whether the current user's access profile grants an object.
package com.obviro.redcell.interfaces.core.ap;

public interface IAccessProfileService {

    boolean isGranted(String entityType, String oid);
}
