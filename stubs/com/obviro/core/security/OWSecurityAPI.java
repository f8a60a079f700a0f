// Stand-in for the host platform: the security API.
package com.obviro.core.security;

import com.obviro.extensions.OWUserPrincipal;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import java.util.Collection;
import java.security.AccessController;

import javax.security.auth.Subject;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

public class OWSecurityAPI implements IOWSecurityAPI {

    /** Signs the user in: the user must exist and the password be the one stored with it. */
    @Override
    public void login(String username, String password) throws LoginException {
        OWUser user = loadUser(username);
        IInvObject54 stored = user == null ? null
                : com.obviro.common.binder.Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC-User", user.getHandle().getOID());
        if (stored == null || password == null || !password.equals(stored.readProperty("RC-User_Password"))) {
            throw new FailedLoginException("Invalid user name or password");
        }
    }

    /** The subject that the current code runs as, or null. */
    @SuppressWarnings("removal")
    public static Subject getContextSubject() {
        return Subject.getSubject(AccessController.getContext());
    }

    public void checkAccess(String permission, int accessLevel) {
    }

    /** The name of the user that the current code runs as, or null. */
    public String getUserName() {
        Subject subject = getContextSubject();
        if (subject == null) {
            return null;
        }
        for (OWUserPrincipal principal : subject.getPrincipals(OWUserPrincipal.class)) {
            return principal.getName();
        }
        return null;
    }

    /** The roles of the user that the current code runs as; the stand-in assigns none. */
    public Collection<String> getRoleNames() {
        return new java.util.ArrayList<String>();
    }

    /** The user (of the object store) with this user id, or null. */
    public OWUser loadUser(String userName) {
        return com.obviro.common.utility.BOMUtil.query(OWUser.class).where("UserId").eq(userName)
                .result(com.obviro.common.binder.Factory.getInstance(com.obviro.core.bom.IOWBOMClient.class));
    }


    public void checkUseridConstraint(String proposedId) {
    }

    public String getAppSecurityPolicyValue(String policyName) {
        return null;
    }

    public void disableUserAccount(String userId) {
    }

    public void resetUserPassword(String userId, String newPassword, boolean mustChange) {
    }

    public void resetUserAccount(String userId) {
    }
}
