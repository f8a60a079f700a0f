// Stand-in for the host platform: the security API that signs users in.
package com.obviro.core.security;

import javax.security.auth.login.LoginException;

public interface IOWSecurityAPI {

    void login(String username, String password) throws LoginException;
}
