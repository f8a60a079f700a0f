/*
 * Sets up command line sessions to a device, returning DirectAccessParams with a token and relay
 * host and port, or an error. A session starts from a device oid and owner, optionally with an
 * authentication oid, or from a full AuthenticationDTO with protocol, port and timeout.
 */
package com.obviro.nvsi.directaccess;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.directaccess.model.DirectAccessParams;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;

/**
 * Command line sessions with devices through the server's socket relay, and the line ending that a
 * device's driver sends.
 */
@Service("com.obviro.nvs.directaccess.DirectAccessServiceImpl")
public interface IDirectAccessService {

    /** The line ending a driver sends after a command. */
    enum lineEndType {
        /**
         * LF_CR is LF followed by CR, the reverse order of CR_LF.
         */
        LF, CR, CR_LF, LF_CR
    }

    DirectAccessParams initializeSession(String deviceOid, String deviceIp, String owner);

    DirectAccessParams registerSession(String deviceOid, String deviceIp, String authOid, String owner);

    DirectAccessParams initializeSessionWithAuth(int protocol, AuthenticationDTO auth, String deviceIp, int port, int timeout);

    lineEndType getDriverLineEndType(String owner);
}
