/*
 * Checks what the permission service reports that a user may do. A new user is given READ on one
 * function through the user service and saved, and the permission service is then asked for that
 * user's permissions. The test also checks the service's permission definitions and its answer for
 * a user who does not exist.
 */
package com.obviro.nvs.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.usermgmt.IPermissionService;
import com.obviro.nvsi.inventory.usermgmt.IUserService;
import com.obviro.nvsi.inventory.usermgmt.RCUser;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.oware.security.OWSecurityPolicy;

import java.util.List;

import org.junit.Test;

public class PermissionServiceTest {

    @Test
    public void tellsWhatAUserMayDo() throws Exception {
        // With this policy in the object store, a new user's permission list holds an entry for
        // "RCCore:ConfigureUsers", which the lines below look up and replace.
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(new OWSecurityPolicy("RCCore:ConfigureUsers", "Configure Users", 31));
        IUserService users = WebAppServer.service(IUserService.class);
        RCUser user = users.createUser("operator1");
        List<FunctionalPerm> own = user.getUserPermissions();
        int index = own.indexOf(FunctionalPerm.get("RCCore:ConfigureUsers"));
        // Asks for READ in the user's own permissions before the user is saved.
        own.set(index, new FunctionalPerm("RCCore:ConfigureUsers", FunctionalPerm.Permission.READ.flag(), "Configure Users"));
        assertTrue(users.saveUser(user).isSuccess());

        IPermissionService service = WebAppServer.service(IPermissionService.class);
        List<FunctionalPerm> perms = service.getUserPermissions("operator1");
        FunctionalPerm perm = perms.get(perms.indexOf(FunctionalPerm.get("RCCore:ConfigureUsers")));
        // The licence server refuses every licence, so the user may do nothing with the function.
        assertEquals(0, perm.getMask());
        // No permission definitions are reported.
        assertTrue(service.getPermissionDefs().isEmpty());
        // An unknown user id gives an empty list, not null and not an exception.
        assertTrue(service.getUserPermissions("nobody").isEmpty());
    }
}
