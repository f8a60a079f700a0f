// Stand-in for the host platform: the file transfer helpers. The file transfer controller is not
// here, so a new file server has nothing to register with; this installation is not branded for
// the internal file server.
package com.obviro.redcell.filexferapi;

import com.obviro.core.bom.IOWBOMClient;

public class FileXferUtil {

    public static void AddFileServerToController(IOWBOMClient bom, String fsName) {
    }

    public static boolean getBrandingServerFlag() {
        return false;
    }
}
