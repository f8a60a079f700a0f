// Stand-in for the host platform: imports a device's configuration file from a URL into file
// management, under the device's project "/netrestore/<device OID>/" and the URL's file name.
package com.obviro.redcell.netrestore.importers;

import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.filemanagement.FileKeyInfo;
import com.obviro.redcell.filemanagement.FileManagementClient;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class NRConfigFileImporter {
    private final IOWBOMClient bom;

    public NRConfigFileImporter(IOWBOMClient bom) {
        this.bom = bom;
    }

    public void importConfigFileImpl(String equipmentOID, String configFileURL) throws Exception {
        URL url = new URL(configFileURL);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = IOUtils.toByteArray(in);
        }
        FileKeyInfo info = new FileKeyInfo("/netrestore/" + equipmentOID + "/", new File(url.getPath()).getName(), 1);
        FileManagementClient.getInstance().saveFile(info, bytes, bom);
    }
}
