/*
 * Declares work on OS image archives and the firmware drivers that deploy them. For archives it
 * covers creating, reading, saving, deleting and checking names, and promoting a stored config
 * entity to an archive. For drivers it lists them with their options and suppliers, and finds
 * deploy targets and their status. Drivers are looked up by app code, and several calls also take
 * an image type ID to match targets and options to one kind of image. saveOSImage takes an
 * OSImageData with an ACLIDTO and returns ModificationParams.
 */
package com.obviro.nvsi.netrestore;

import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.deploy.model.DeployTarget;
import com.obviro.ddi.deploy.model.TargetStatus;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.netrestore.model.FirmwareDriverData;
import com.obviro.nvsi.netrestore.model.OSImageData;
import com.obviro.nvsi.netrestore.model.OSImageParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * OS image archives (images and configlets) and the firmware drivers that deploy them.
 */
@Service("com.obviro.nvs.netrestore.OSImageServiceImpl")
public interface IOSImage {

    ReturnParams delete(List<String> osImageOIDs);

    boolean isNameInUse(boolean isNew, String name, String oid);

    OSImageParams promoteToOSImage(BeanEntity configEntity);

    ReturnParams downloadFirmwareFromSupplier(String firmwareSupplierOID);

    FirmwareDriverData getFirmwareDriver(String appCode);

    FormPresentation getFirmwareDriverOptions(String appCode, String imageTypeID, List<DeployTarget> targets, FormPresentation formPrezo);

    List<FirmwareDriverData> getFirmwareDrivers();

    List<DeployTarget> getDeployTargetsForEquipment(String driverAppCode, String imageTypeID, Collection<String> targetOIDs);

    List<DeployTarget> getDeployTargetsForGroups(Collection<String> targetOIDs);

    Map<INetRestoreDefs.FirmwareSupplierType, Map<String, String>> getFirmwareSuppliers();

    OSImageParams getOSImage(String osImageOID);

    List<Map<String, Comparable<?>>> getOSImageFileData(String osImageOID);

    OSImageParams newOSImage(boolean isConfiglet);

    ModificationParams saveOSImage(OSImageData model, ACLIDTO acliDTO);

    boolean hasValidOSImages();

    /**
     * Equipment and group targets are passed as two separate lists, and the result map holds one
     * status per key.
     */
    Map<String, TargetStatus> getTargetStatus(String driverAppCode, String imageTypeID, List<String> eqTargets, List<String> grpTargets);
}
