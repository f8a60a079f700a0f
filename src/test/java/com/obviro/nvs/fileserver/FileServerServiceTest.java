/*
 * Tests the file server service. Helpers build a new enabled server with a login and find stored
 * servers by name in the full list. The tests cover saving, name checks, a connection test
 * reported as a message, and background deletion. They also cover enabling and disabling several
 * servers at once, the internal file server mode, validation of the internal address, and an
 * update of a server that was never stored.
 */
package com.obviro.nvs.fileserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.fileserver.IFileServerService;
import com.obviro.nvsi.fileserver.model.FileServerData;
import com.obviro.nvsi.fileserver.model.FileServerParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.messaging.Message;

import java.util.Arrays;

import org.junit.Test;

public class FileServerServiceTest {

    /**
     * Each call starts from newFileServer, marks the data as new and enabled, and sets the fixed
     * login and password that the saved checks expect.
     */
    private static FileServerParams server(IFileServerService service, String name, String ip) {
        FileServerParams params = service.newFileServer();
        FileServerData data = params.getFileServer();
        data.setNew(true);
        data.setName(name);
        data.setEnabled(true);
        data.setInternalIPAddress(ip);
        data.setLogin("transfer");
        data.setPassword("s3cret");
        return params;
    }

    /**
     * Scans every stored server for an exact name match. It returns null when none matches, which
     * the tests use to prove nothing was stored.
     */
    private static FileServerData listed(IFileServerService service, String name) {
        for (FileServerData data : service.getFileServerDataBeans()) {
            if (name.equals(data.getName())) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void savesListsTestsAndDeletesAFileServer() throws Exception {
        IFileServerService service = WebAppServer.service(IFileServerService.class);

        assertTrue(service.saveFileServer(server(service, "lab-ftp", "127.0.0.3")).isSuccess());
        FileServerData saved = listed(service, "lab-ftp");
        assertEquals("transfer", saved.getLogin());
        // The password reads back as saved, not masked.
        assertEquals("s3cret", saved.getPassword());
        // The helper sets no port, so 21 is the value the service fills in.
        assertEquals(21, saved.getPort());
        // With true, the name is checked as for a new server and is taken. With false and the
        // server's own oid, its own name does not count.
        assertTrue(service.isNameInUse(true, "lab-ftp", null));
        assertFalse(service.isNameInUse(false, "lab-ftp", saved.getOID()));
        assertTrue(service.hasValidFileServers());

        // The test runs as a job. The failure message carries a payload whose id equals the token
        // returned here, which ties the two together.
        ReturnParams test = service.testFileServer(saved.getOID());
        // Nothing contacts the server here, so the test fails.
        Message tested = WebAppServer.awaitMessage("File Server 'lab-ftp' Failed Testing.");
        assertEquals(test.getToken(), ((JobPayload) tested.getPayload()).getId());

        ReturnParams deleted = service.deleteFileServers(Arrays.asList(saved.getOID()));
        // After the background delete ends with no error, the server is gone from the list, and a
        // direct read returns a response instead of data.
        assertNull(WebAppServer.awaitAction(deleted.getToken()).getError());
        assertNull(listed(service, "lab-ftp"));
        assertNotNull(service.getFileServer(saved.getOID()).getResponse());
    }

    @Test
    public void enablesAndDisablesFileServers() throws Exception {
        IFileServerService service = WebAppServer.service(IFileServerService.class);
        // Both servers are saved disabled and share one internal address, which the service
        // accepts.
        for (String name : Arrays.asList("ftp-a", "ftp-b")) {
            FileServerParams disabled = server(service, name, "127.0.0.4");
            disabled.getFileServer().setEnabled(false);
            assertTrue(service.saveFileServer(disabled).isSuccess());
        }
        String a = listed(service, "ftp-a").getOID();
        String b = listed(service, "ftp-b").getOID();

        // A null response means every listed server was switched.
        assertNull(service.enableFileServer(Arrays.asList(a, b), true).getResponse());
        assertTrue(service.getFileServer(a).getFileServer().isEnabled());
        assertTrue(service.getFileServer(b).getFileServer().isEnabled());
        assertNull(service.enableFileServer(Arrays.asList(b), false).getResponse());

        // Disabling only b leaves a enabled.
        assertTrue(service.getFileServer(a).getFileServer().isEnabled());
        assertFalse(service.getFileServer(b).getFileServer().isEnabled());
    }

    @Test
    public void switchesTheInternalFileServerMode() throws Exception {
        IFileServerService service = WebAppServer.service(IFileServerService.class);

        assertNull(service.setInternalFileServerMode(true).getResponse());
        assertTrue(service.isInternalFileServerMode());
        assertNull(service.setInternalFileServerMode(false).getResponse());
        assertFalse(service.isInternalFileServerMode());
    }

    @Test
    public void refusesAServerWithoutAValidInternalAddress() throws Exception {
        IFileServerService service = WebAppServer.service(IFileServerService.class);

        // Messages are keyed by the field name internalip. A missing address and a three-part one
        // each get their own text, and neither server is stored.
        ModificationParams missing = service.saveFileServer(server(service, "no-ip", null));
        ModificationParams invalid = service.saveFileServer(server(service, "bad-ip", "10.1.2"));

        assertEquals("Field must have value", missing.getMessages().get("internalip"));
        assertEquals("10.1.2 is not a valid ip address", invalid.getMessages().get("internalip"));
        assertNull(listed(service, "no-ip"));
        assertNull(listed(service, "bad-ip"));
    }

    @Test
    public void failsToUpdateAServerThatIsNotStoredAndAddsNone() throws Exception {
        IFileServerService service = WebAppServer.service(IFileServerService.class);
        FileServerParams gone = server(service, "gone-ftp", "127.0.0.5");
        // Marked as not new, with an oid that matches no stored server, the save is an update that
        // fails and does not fall back to adding the server.
        gone.getFileServer().setNew(false);
        gone.getFileServer().setOID("com.obviro.redcell.filexferapi.FileServer::gone");

        assertFalse(service.saveFileServer(gone).isSuccess());
        assertNull(listed(service, "gone-ftp"));
    }
}
