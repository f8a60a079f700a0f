/*
 * Groups netrestore constants: an array of attribute names and the FirmwareSupplierType enum.
 * IOSImage.getFirmwareSuppliers uses that enum as the key of its result map.
 */
package com.obviro.nvsi.netrestore;

public interface INetRestoreDefs {

    /** EquipmentManager attributes that an archive's configlet never offers. */
    String[] NR_ARCHIVE_EXCLUDES_ATTRS = {};

    /** Where a firmware supplier's images come from. */
    enum FirmwareSupplierType {
        /** the server downloads the images */
        BackendAutoDownload,
        /** the user fetches them from the supplier's web site */
        NavigateToWebsiteURL
    }
}
