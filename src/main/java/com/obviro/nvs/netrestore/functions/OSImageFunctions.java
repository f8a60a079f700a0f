/*
 * Converts between stored Archive objects and the OSImageData used when editing OS images. The
 * bean function copies archive fields into a data object marked as not new, maps the numeric
 * deploy type and splits the file name list. The data function either creates a fresh archive or
 * loads the stored one by OID through the BOM client, then copies the edited fields back and, when
 * a readme URL is present, fetches its text into the archive.
 */
package com.obviro.nvs.netrestore.functions;

import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvsi.netrestore.IDeployType;
import com.obviro.nvsi.netrestore.model.OSImageData;
import com.obviro.redcell.netrestore.Archive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OSImageFunctions
{
    public static BeanFunction transformBean()
    {
        return new BeanFunction();
    }

    public static class BeanFunction extends Function<Archive, OSImageData>
    {
        @Override
        public OSImageData apply(Archive bean)
        {
            OSImageData data = new OSImageData();
            data.setNew(false);
            data.setOid(bean.getHandle().getOID());
            data.setImageName(bean.getArchiveName());
            data.setVersion(bean.getVersion());
            data.setDescription(bean.getDescription());
            data.setCreatedDate(bean.getInstalledDate());
            data.setFilterId(bean.getFilterId());

            // Deploy type 0 maps to IMAGE and every other value to CONFIGLET.
            IDeployType dt = bean.getDeployType() == 0 ? IDeployType.IMAGE
                    : IDeployType.CONFIGLET;

            data.setDeployType(dt);

            if (StringUtils.isNotEmpty(bean.getReadme()))
            {
                // Only a placeholder name is exposed, not the readme text; a null or empty readme
                // leaves the URL unset.
                data.setReadmeURL("<readme.txt>");
            }

            // Driver ID and image type are copied only when non-empty, so empty strings never
            // reach the data object.
            if (StringUtils.isNotEmpty(bean.getDriverID()))
            {
                data.setDriverId(bean.getDriverID());
            }

            if (StringUtils.isNotEmpty(bean.getImageType()))
            {
                data.setImageType(bean.getImageType());
            }

            data.setLocalImageFileNames(getAsList(bean.getFileName()));

            return data;
        }

        /**
         * Splits on semicolons, e.g. a.bin;b.bin gives [a.bin, b.bin]; String.split drops trailing
         * empty pieces, so a.bin; gives [a.bin], and null or empty gives an empty list.
         */
        private List<String> getAsList(String fileName)
        {
            List<String> list = new ArrayList<String>();

            if (StringUtils.isNotEmpty(fileName))
            {
                String[] names = fileName.split(";");

                for (String name : names)
                {
                    list.add(name);
                }
            }

            return list;
        }

    }

    public static DataFunction transformData(IOWBOMClient bom)
    {
        return new DataFunction(bom);
    }

    public static class DataFunction extends Function<OSImageData, Archive>
    {
        private IOWBOMClient bom;

        public DataFunction(IOWBOMClient bom)
        {
            this.bom = bom;
        }

        @Override
        public Archive apply(OSImageData data)
        {
            Archive archive = null;

            // A new image gets a fresh archive stamped with the current time as installed date; an
            // existing one is loaded by OID, so fields not set below keep their stored values.
            if (data.isNew())
            {
                archive = new Archive();
                archive.setInstalledDate(new Date());
            }
            else
            {
                try
                {
                    archive = (Archive) BOMUtil.result(bom, data.getOid());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If the load fails, the error is printed and rethrown so the stored archive
                    // is not replaced by a blank one.
                    throw new IllegalStateException("Unable to load archive " + data.getOid(), e);
                }
            }

            archive.setArchiveName(data.getImageName());
            archive.setVersion(data.getVersion());
            archive.setDescription(data.getDescription());
            // Copied unconditionally, so null or empty values in the data overwrite what the
            // archive held.
            archive.setDriverID(data.getDriverId());
            archive.setImageType(data.getImageType());
            archive.setFilterId(data.getFilterId());

            // A null deploy type leaves the archive's current deploy type unchanged.
            if (data.getDeployType() != null)
            {
                archive.setDeployType(data.getDeployType().type);
            }

            if (data.hasReadmeURL())
            {
                archive.setReadme(getReadmeContent(data.getReadmeURL()));
            }

            return archive;
        }

        /**
         * Fetch failures are printed and yield an empty string, so the archive's readme is then
         * cleared instead of the call failing.
         */
        private String getReadmeContent(String readmeURL)
        {
            try
            {
                return NVUtil.getRemoteFileContents(readmeURL);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return "";
        }
    }
}
