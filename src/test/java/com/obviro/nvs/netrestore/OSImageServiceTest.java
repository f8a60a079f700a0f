/*
 * Stores OS images through the image service and checks them from several sides. These are the
 * archive entity found through the DSI service, the image's file names, its stored file data, a
 * supplier download job, and deletion as a background action. Both image tests read the first
 * NR_Archive entity, and the first test also expects there to be exactly one. The image each test
 * saves must therefore be the only archive present when it looks.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.netrestore.IOSImage;
import com.obviro.nvsi.netrestore.model.OSImageData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OSImageServiceTest {

    @Test
    public void imagesAreStoredListedDownloadedAndDeleted() throws Exception {
        IOSImage service = WebAppServer.service(IOSImage.class);
        // The image later lists the bare file names, not the locations these calls return.
        String first = LoopbackFiles.serve("fw-a.bin", "firmware a");
        String second = LoopbackFiles.serve("fw-b.bin", "firmware b");

        OSImageData image = service.newOSImage(false).getOSImage();
        image.setImageName("lab-image");
        image.setLocalImageFileNames(Arrays.asList(first, second));
        // Saving the image is what makes hasValidOSImages report true.
        assertTrue(service.saveOSImage(image, null).isSuccess());
        assertTrue(service.hasValidOSImages());
        // a second image of that name is refused by the caller
        assertTrue(service.isNameInUse(true, "lab-image", null));

        // The first argument, -1, is passed as-is to the DSI query. The saved image is found as an
        // NR_Archive entity.
        List<BeanEntity> archives = WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, "NR_Archive")
                .getResults();
        assertEquals(1, archives.size());
        String oid = archives.get(0).getEntityID();
        assertEquals(Arrays.asList("fw-a.bin", "fw-b.bin"), service.getOSImage(oid).getOSImage().getLocalImageFileNames());
        List<Object> stored = new ArrayList<Object>();
        for (Map<String, Comparable<?>> file : service.getOSImageFileData(oid)) {
            stored.add(file.get("FILE_NAME"));
        }
        // The file data comes back in no fixed order, so the names are sorted before comparing.
        stored.sort(null);
        assertEquals(Arrays.asList("fw-a.bin", "fw-b.bin"), stored);

        ReturnParams download = service.downloadFirmwareFromSupplier("FirmwareSupplier::lab");
        // The supplier download runs as a job that ends without success.
        assertFalse(WebAppServer.awaitJob(download.getToken()).isSuccess());

        ReturnParams deleted = service.delete(Arrays.asList(oid));
        // Deletion is awaited as an action rather than a job, and it must finish without an error.
        assertNull(WebAppServer.awaitAction(deleted.getToken()).getError());
        // With the only image deleted, no valid image remains.
        assertFalse(service.hasValidOSImages());
    }

    @Test
    public void targetsOfADriverThatIsNotInstalledHaveNoStatus() throws Exception {
        // A driver name that is not installed gives an empty status map for the target.
        assertTrue(WebAppServer.service(IOSImage.class)
                .getTargetStatus("NoSuchDriver", "firmware", Arrays.asList("device-1"), null).isEmpty());
    }

    @Test
    public void savingADeletedImageFailsAndDoesNotBringItBack() throws Exception {
        IOSImage service = WebAppServer.service(IOSImage.class);
        OSImageData image = service.newOSImage(false).getOSImage();
        image.setImageName("gone-image");
        assertTrue(service.saveOSImage(image, null).isSuccess());
        String oid = WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, "NR_Archive").getResults().get(0)
                .getEntityID();
        OSImageData stored = service.getOSImage(oid).getOSImage();
        assertNull(WebAppServer.awaitAction(service.delete(Arrays.asList(oid)).getToken()).getError());

        // Saving the copy read before the delete fails. It also does not store the image again,
        // since no valid image is reported afterwards.
        assertFalse(service.saveOSImage(stored, null).isSuccess());
        assertFalse(service.hasValidOSImages());
    }
}
