package com.obviro.nvs.fileserver;

import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.extensions.OWCipher;
import com.obviro.nvsi.fileserver.model.FileServerData;
import com.obviro.redcell.filexferapi.FileServer;
import com.obviro.redcell.filexferapi.NPFileServer;
import com.obviro.runtime.OWMutatorException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Static factories for the three conversions: transport FileServerData to NPFileServer for test
 * rules, persisted FileServer bean to FileServerData, and FileServerData back to a bean for
 * committing.
 */
public class FileServerFunctions
{
	/**
	 * Logger reference
	 */
	private static Logger LOG = OWLog4JUtil.getLogger(FileServerServiceImpl.class);

	/**
	 * Creates the Function that transforms FileServerData to a NPFileServer.
	 * 
	 * @return FileServerNPFunction
	 */
	public static FileServerNPFunction transformDataToNP()
	{
		return new FileServerNPFunction();
	}

	/**
	 * Function to Transform FileServerData to a NPFileServer.
	 */
	public static class FileServerNPFunction extends Function<FileServerData, NPFileServer>
	{
		@Override
		public NPFileServer apply(FileServerData data)
		{
			NPFileServer np = new NPFileServer();

			np.setDescription(data.getDescription());
			// The enabled flag is carried as the string "Enabled" or "Disabled"; the reverse
			// conversion and the service's count query match these exact literals.
			np.setEnabled(data.isEnabled() ? "Enabled" : "Disabled");
			np.setExternalIPAddress(data.getExternalIPAddress());
			np.setHostName(data.getHostname());
			np.setIPAddress(data.getInternalIPAddress());
			// Input and output paths are always blank in the NP form.
			np.setInputPath("");
			np.setLogin(data.getLogin());
			np.setName(data.getName());
			np.setNetMask(data.getNetmask());
			np.setOID(data.getOID());
			np.setPassword(data.getPassword());
			// The port comes only from the SFTP flag, 22 with SFTP and 21 without; the port stored
			// in the data is not used here.
			np.setPort(data.isSftpEnabled() ? 22 : 21);
			np.setSecureFTPEnabled(data.isSftpEnabled());
			np.setTFTPEnabled(data.isSftpEnabled() ? false : data.isTftpEnabled()); // sftp
																					// and
																					// tftp
																					// are
																					// mutualy
																					// exclusive
			np.setTFTPPort(data.getTftpPort());
			np.setTFTPOnly(data.isTftOnly());
			np.setOutputPath("");

			return np;
		}
	}

	/**
	 * Creates the Function that transforms FileServer to FileServerData.
	 * 
	 * @return FileServerBeanFunction.
	 */
	public static FileServerBeanFunction transformBean()
	{
		return new FileServerBeanFunction();
	}

	/**
	 * Function to transform from FileServer to FileServerData.
	 */
	public static class FileServerBeanFunction extends Function<FileServer, FileServerData>
	{
		@Override
		public FileServerData apply(FileServer bean)
		{
			FileServerData data = new FileServerData();
			data.setDescription(bean.getDescription());
			// Any value other than exactly "Enabled", such as "enabled", reads as disabled.
			// getEnabled() must not return null.
			data.setEnabled(bean.getEnabled().equals("Enabled"));
			data.setHostname(bean.getHostName());
			data.setInternalIPAddress(bean.getIPAddress());
			data.setExternalIPAddress(bean.getExternalIPAddress());
			// Login is decrypted only when non-empty. If decryption throws, the error is logged,
			// login stays unset and the conversion goes on.
			if (StringUtils.isNotEmpty(bean.getLogin()))
			{
				try
				{
					data.setLogin(OWCipher.decrypt(bean.getLogin()));
				}
				catch (Exception e)
				{
					LOG.error(e.getMessage());
					e.printStackTrace();
				}
			}
			data.setName(bean.getName());
			data.setNetmask(bean.getNetMask());
			data.setNew(bean.isNewInstance());
			// The bean must have a handle; its OID becomes the data's OID.
			data.setOID(bean.getHandle().getOID());
			if (StringUtils.isNotEmpty(bean.getPassword()))
			{
				try
				{
					data.setPassword(OWCipher.decrypt(bean.getPassword()));
				}
				catch (Exception e)
				{
					LOG.error(e.getMessage());
					e.printStackTrace();
				}
			}
			// Here the stored port is copied as is, while the other two conversions derive it from
			// the SFTP flag.
			data.setPort(bean.getPort());
			data.setSftpEnabled(bean.isSecureFTPEnabled());
			data.setTftpEnabled(bean.isTFTPEnabled());
			data.setTftpPort(bean.getTFTPPort());
			data.setInternal(bean.getIsInternalFileServer());
			data.setTftOnly(bean.isTFTPOnly());

			return data;
		}
	}

	/**
	 * Creates the Function that transforms FileServerData to FileServer.
	 * 
	 * @param bom
	 *            IOWBOMClient
	 * @return FileServerDataFunction
	 */
	public static FileServerDataFunction transformData(IOWBOMClient bom)
	{
		return new FileServerDataFunction(bom);
	}

	/**
	 * Function for transforming from FileServerData to FileServer.
	 */
	public static class FileServerDataFunction extends Function<FileServerData, FileServer>
	{
		/**
		 * IOWBOMClient needed for getting data from BOM.
		 */
		private IOWBOMClient bom;

		/**
		 * Constructor
		 * 
		 * @param bom
		 *            IOWBOMClient
		 */
		public FileServerDataFunction(IOWBOMClient bom)
		{
			this.bom = bom;
		}

		/**
		 * An existing server is reloaded by OID so that the commit updates it. If loading yields
		 * null, a fresh bean is used and its new data is applied to that instead. If loading
		 * throws, the error is passed on to the caller.
		 */
		@Override
		public FileServer apply(FileServerData data)
		{
			FileServer bean = null;
			if (data.isNew())
			{
				bean = new FileServer();
			}
			else
			{
				try
				{
					bean = (FileServer) BOMUtil.result(bom, data.getOID());
				}
				catch (Exception e)
				{
					LOG.error(e.getMessage());
					throw new IllegalStateException("Unable to load file server " + data.getOID(), e);
				}
				finally
				{
					if (bean == null)
					{
						bean = new FileServer();
					}
				}
			}

			bean.setDescription(data.getDescription());
			bean.setEnabled(data.isEnabled() ? "Enabled" : "Disabled");
			// The icon follows the enabled state, green when enabled and red when disabled.
			bean.setIcon(
					data.isEnabled() ? "com.obviro.redcell.filexferapi.Green" : "com.obviro.redcell.filexferapi.Red");
			bean.setHostName(data.getHostname());
			bean.setIPAddress(data.getInternalIPAddress());
			bean.setExternalIPAddress(data.getExternalIPAddress());
			bean.setNetMask(data.getNetmask());
			bean.setTFTPOnly(data.isTftOnly());
			try
			{
				// If encryption throws, the bean keeps its previous login value and the rest of
				// the fields are still set.
				bean.setLogin(OWCipher.encrypt(data.getLogin()));
			}
			catch (OWMutatorException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				LOG.error(e.getMessage());
				e.printStackTrace();
			}
			bean.setName(data.getName());
			try
			{
				bean.setPassword(OWCipher.encrypt(data.getPassword()));
			}
			catch (OWMutatorException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				LOG.error(e.getMessage());
				e.printStackTrace();
			}
			// Any custom port is replaced on save, for example SFTP on gives 22.
			bean.setPort(data.isSftpEnabled() ? 22 : 21);
			bean.setSecureFTPEnabled(data.isSftpEnabled());
			// Unlike the NP conversion, TFTP is not cleared when SFTP is on.
			bean.setTFTPEnabled(data.isTftpEnabled());
			bean.setTFTPPort(data.getTftpPort());

			return bean;
		}
	}
}
