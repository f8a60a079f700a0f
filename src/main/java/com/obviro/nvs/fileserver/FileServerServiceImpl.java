package com.obviro.nvs.fileserver;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.fileserver.IFileServerService;
import com.obviro.nvsi.fileserver.model.FileServerData;
import com.obviro.nvsi.fileserver.model.FileServerParams;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.filexferapi.FileServer;
import com.obviro.redcell.filexferapi.FileXferUtil;
import com.obviro.redcell.filexferapi.GetIsUsingInternalFileServerParamSet;
import com.obviro.redcell.filexferapi.NPFileServer;
import com.obviro.redcell.filexferapi.SetIsUsingInternalFileServerParamSet;
import com.obviro.redcell.filexferapi.UpdateFileServerStatusEvent;
import com.obviro.redcell.filexferapi.internal.IsSelectedFileServerInternalParamSet;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.net.InetAddresses;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

/**
 * File server operations for remote callers. Enable, get, save and mode calls run synchronously
 * against the BOM or rule engine. Delete and test hand work to the NVBridgeManager thread pool and
 * return a token.
 */
public class FileServerServiceImpl implements IFileServerService
{
	/**
	 * BOM 
	 */
	@Inject
	IOWBOMClient bom;
	
	/**
	 * Rule Engine
	 */
	@Inject
	IOWRuleEngineClient ruleEngine;

	/**
	 * Remote Context
	 */
	@Inject 
	RemoteContext context;

	
	/**
	 * Rule for "is internal file server"
	 */
	private static final String IS_SELECTED_FILE_SERVER_INTERNAL = "com.obviro.redcell.filexferapi.internal.IsSelectedFileServerInternal";
	
	/**
	 * Rule for "is using internal file server mode"
	 */
	private static final String IS_USING_INTERNAL_FILE_SERVER_RULE = "com.obviro.redcell.filexferapi.GetIsUsingInternalFileServerRule";
	
	
	/**
	 * Logger reference
	 */
	private static Logger LOG = OWLog4JUtil.getLogger(FileServerServiceImpl.class);

	/**
	 * Rule for setting "is using internal file server mode"
	 */
	private static final String SET_IS_USING_INTERNAL_FILE_SERVER_RULE = "com.obviro.redcell.filexferapi.SetIsUsingInternalFileServerRule";
	
	/**
	 * Rule for updating the status of a file server
	 **/
	private static final String UPDATE_FILE_SERVER_STATUS_RULE = "com.obviro.redcell.filexferapi.UpdateFileServerStatusRule";
	
	/**
	 * Converts a list of String OIDs to OWOIDs 
	 * @param oids 
	 * @return a list of OWOID 
	 */
	private List<OWOID> convertToOID(List<String> oids)
	{
		// Returns an empty list, never null, for null or empty input.
		List<OWOID> result = new ArrayList<OWOID>();
		
		if (CollectionUtils.isNotEmpty(oids))
		{
			for (String oid : oids)
			{
				result.add(new OWOID(oid));
			}
		}
		return result;
	}
	
	
	/**
	 * Creates a root job with the given description and returns its job id.
	 * 
	 * @param msg Description of the job to perform 
	 * @return the job id 
	 * @throws Exception 
	 */
	private String createJob(String msg) throws Exception
	{
		CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		rootJobEvent.setLogCategoryName(getClass().getName());
		rootJobEvent.setDescription(msg);
		rootJobEvent.set_OW_RuleName("oware.job.CreateRootJob");
		ruleEngine.callRule("oware.job.CreateRootJob", rootJobEvent);
		
		//The event has been passed into the rule so we simply pull 
		//out the job id that was set from the other side. 
		return rootJobEvent.getJobID();
	}
	
	@Override
	public ReturnParams deleteFileServers(List<String> fileServerOIDs)
	{
		ReturnParams params = new ReturnParams();
		// The token is returned at once. A response without an error only means the delete was
		// submitted; failures of the delete itself are reported by the runnable under this token.
		params.setToken(com.obviro.nvs.core.NVBridgeManager.getUniqueTokenId(context));
		try
		{
			NVBridgeManager.getThreadPool().submit(
					new NVFileServerDeleteRunnable(context, params.getToken(), fileServerOIDs));
		}
		catch (Exception e)
		{
			params.setResponse(NVSError
					.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	@Override
	public ReturnParams enableFileServer(List<String> fileServerOIDs, boolean enable)
	{
		ReturnParams params = new ReturnParams();
		params.setToken(com.obviro.nvs.core.NVBridgeManager.getUniqueTokenId(context));
		
		try
		{
			UpdateFileServerStatusEvent _event = new UpdateFileServerStatusEvent();
			_event.setEnable(enable);
			_event.setOWOIDList(convertToOID(fileServerOIDs));
			_event.set_OW_RuleName(UPDATE_FILE_SERVER_STATUS_RULE);
			// Runs synchronously. A rule failure becomes an error response, and the token is still
			// set.
			UtilityFactory.getOwareUtility().getRuleEngine().callRule(_event);
		}
		catch (Exception e)
		{	
			params.setResponse(NVSError
				.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		
		return params;
	}
	
	@Override
	public FileServerParams getFileServer(String fileServerOID)
	{
		//we need somewhere to hold our file server when we find it
		FileServerParams params = new FileServerParams();
		//we cast to a traditional FileServer bean so that we can retrieve it from the BOM
		//we then take that data and apply a function("pipe") to contained FileServerData
		//when this is done we have a transport ready object
		try
		{
			// Only OWBOMAPIException becomes an error response; in that case the params carry no
			// file server.
			FileServer bean = (FileServer) BOMUtil.result(bom, new OWOID(fileServerOID));
			params.setFileServer(FileServerFunctions.transformBean().apply(bean));
		}
		catch (OWBOMAPIException e)
		{
		    LOG.error("Exception thrown during getFileServer call", e);
			//inform caller of error
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception thrown: ", e));
		}
		
		return params;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvsi.fileserver.IFileServerService#hasValidFileServers()
	 */
	public boolean hasValidFileServers()
	{
		// If the mode rule fails, this is false and the check falls through to counting external
		// servers.
		boolean isInternal = isInternalFileServerMode();
		
		//if we are running internal file server stop here, we're good.
		if(isInternal){
			return true;
		}
		
		//otherwise try and get the number of external file servers 
		return getEnabledExternalFileServerCount() > 0;
	}

	/**
	 * Counts the external file servers that are enabled.
	 * 
	 * @return the count, 0 if none are found or the query fails
	 */
	private int getEnabledExternalFileServerCount()
	{
		// Stays 0 when nothing is found or the query throws, so in external mode
		// hasValidFileServers then answers false.
		int count = 0;
		try
		{
			// Builds a query for external file servers that are enabled
			count = BOMUtil.query(FileServer.class).where("IsInternalFileServer").eq(false).and("Enabled").eq("Enabled")
					.count(bom);
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Enabled External File Server Count = " + count);
			}
		}
		catch (OWBOMNotFoundException e1)
		{
		}
		catch (Exception e)
		{
			if (LOG.isDebugEnabled())
			{
				LOG.error("Exception thrown checking enabled external file server count:", e);
			}
		}

		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#isInternal(java.lang.String
	 * )
	 */
	public boolean isInternal(String fileServerOID)
	{
		boolean isInternal = false;
		try
		{
			IsSelectedFileServerInternalParamSet event = new IsSelectedFileServerInternalParamSet();
			event.setFileServerOWOID(new OWOID(fileServerOID));
			ruleEngine.callRule(IS_SELECTED_FILE_SERVER_INTERNAL, event);
			isInternal = event.getIsInternal();
		}
		//if we have an exception log it
		//	note: not going to inform caller since its fairly safe to assume its not
		//	internal if we had a rule failure
		catch (Exception e)
		{
			LOG.error("Exception thrown during isInternal call", e);
		}

		return isInternal;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#isInternalFileServerMode()
	 */
	public boolean isInternalFileServerMode()
	{
		boolean isInternalMode = false;
		try
		{
			GetIsUsingInternalFileServerParamSet _event = new GetIsUsingInternalFileServerParamSet();
			_event.set_OW_RuleName(IS_USING_INTERNAL_FILE_SERVER_RULE);
			ruleEngine.callRule(_event);
			isInternalMode = _event.getIsUsingInternalFileServer();
		}
		//just note the exception if we get one
		catch (Exception e)
		{
			LOG.error("Exception thrown during isInternal call", e);
		}

		return isInternalMode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvsi.fileserver.IFileServerService#isNameInUse()
	 */
	public boolean isNameInUse(boolean isNew, String name, String oid)
	{
		try
		{
			//call the underlying helper method to find out if we have a name that is already in use
			return profileNameExists(isNew, name, oid);
		}
		catch (Exception e)
		{
			LOG.error("Exception checking if name is in use: ",e);
		}
		// When the check throws, the name is treated as free.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvsi.fileserver.IFileServerService#newFileServer()
	 */
	public FileServerParams newFileServer()
	{
		FileServerParams params = new FileServerParams();
		params.setFileServer(new FileServerData());
		return params;
	}

	/**
	 * Checks to see if the specified name already exists in BOM for another
	 * file server. 
	 * 
	 * @param adding
	 *            boolean
	 * @param name
	 *            String
	 * @param oid
	 *            String
	 * @return boolean
	 */
	private boolean profileNameExists(boolean adding, String name, String oid) throws Exception
	{
		//default case is to set the flag to false, assume nothing exists yet
		boolean keyExists = false;
		
		//create generic construct to query bom.
		OWBOMQueryByAttribs qby = new OWBOMQueryByAttribs("com.obviro.redcell.filexferapi.FileServer", new OWBOMAttribValueOperator("Name", "=", name));
		try
		{
			//pass query through bom and get response
			OWBOMRequest request = bom.getObjects(qby);
			Vector<FileServer> objs = (Vector<FileServer>) request.getRtnObject();
			// While editing, a single match is acceptable only if it is this server's own OID. Two
			// or more matches always conflict.
			int objCnt = objs.size();
			
			//if we have matching record(s)
			if (objCnt > 0)
			{
				//if we're adding set to true, names must be unique with new servers
				if (adding)
				{
					keyExists = true;
				}
				//we are editing the file server
				else
				{
					//if we have only one match
					if (objCnt == 1)
					{
						//get the bean for the file server record
						FileServer bean = objs.get(0);
						//get the handle from the bean
						OWOID handle = bean.getHandle();
						//if the oid we searched for in the handle does not match the OID we
						//are using then we have a name conflict.
						if (!handle.getOID().equals(oid))
						{
							keyExists = true;
						}
						//else we don't have a conflict as we are saving with the same name
					}
					else
					{
						keyExists = true;
					}
				}
			}
		}
		//if we had an exception with the BOMNotFound this basically means we
		//can't find it so we don't have a conflict here
		catch (OWBOMNotFoundException e)
		{
		}
		//return our indicator of if we have a conflict or not.
		return keyExists;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#saveFileServer(com.obviro.
	 * nvsi.fileserver.model.FileServerParams)
	 */
	public ModificationParams saveFileServer(FileServerParams fileServerParams)
	{
		//we need to use the ModificationParams so we can pass back messages
		ModificationParams params = new ModificationParams();
		try
		{
			//first let's make sure we are not missing any mandatory data
			if (!validateFileServer(fileServerParams.getFileServer(), params))
			{
				// Field-level messages were already added by validateFileServer; this adds the
				// overall error.
				params.setResponse(NVSError.create(NVSErrorType.ERROR,
						"File Server not properly defined. Missing or invalid data."));
			}
			//if we are still good so far
			if (params.isSuccess())
			{
				// Transform the transport data into a FileServer bean that can be committed
				FileServer bean = FileServerFunctions.transformData(bom).apply(fileServerParams.getFileServer());
				
				if (bean != null)
				{
					// The commit happens before a new server is registered with the controller,
					// which is given only the BOM and the name.
					bom.commitObject(bean);
				}
				
				// Newness is read from the transport data, not from the bean, which for an edit
				// may have been replaced by a fresh one.
				boolean isNewFileServer = fileServerParams.getFileServer().isNew();
				if (isNewFileServer)
				{
					String fsName = fileServerParams.getFileServer().getName();
					//register the newly added file server with the controller
					com.obviro.redcell.filexferapi.FileXferUtil.AddFileServerToController(bom, fsName);
				}
			}
		}
		catch (Exception e)
		{
			LOG.error("Exception thrown during saveFileServer call", e);
			//inform the caller of the failure to save
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception thrown: ", e));
		}
		return params;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#setInternalFileServerMode
	 * (boolean)
	 */
	public BaseOutParams setInternalFileServerMode(boolean isUsingInternal)
	{
		BaseOutParams params = new BaseOutParams();
		try
		{
			SetIsUsingInternalFileServerParamSet _event = new SetIsUsingInternalFileServerParamSet();
			_event.setIsUsingInternalFileServer(isUsingInternal);
			_event.set_OW_RuleName(SET_IS_USING_INTERNAL_FILE_SERVER_RULE);

			// Success is read from the event the rule returns, not from the one passed in.
			_event = (SetIsUsingInternalFileServerParamSet) UtilityFactory.getOwareUtility().getRuleEngine()
					.callRule(_event);
			if (!_event.getSuccess())
			{
				//record the error
				params.setResponse(NVSError.create(NVSErrorType.ERROR, _event.getErrorDescription()));
			}
		}
		catch (Exception e)
		{
			LOG.error("Exception thrown during setInternalFileServerMode call", e);
			//set that we had exception
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception thrown: ", e));
		}

		return params;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#testFileServer(java.lang
	 * .String)
	 */
	public ReturnParams testFileServer(String fileServerOID)
	{
		// A failed lookup yields params without a file server. The null server then ends in
		// testFileServerData's general error response.
		return testFileServerData(getFileServer(fileServerOID));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvsi.fileserver.IFileServerService#testFileServerData(com.
	 * dorado.nvsi.fileserver.model.FileServerParams)
	 */
	public ReturnParams testFileServerData(FileServerParams fileServerParams)
	{
		ReturnParams retVal = new ReturnParams();
		String jobId = null;
		try
		{
			if (fileServerParams == null)
			{
				// Null input returns null, not a ReturnParams.
				return null;
			}
			FileServerData fileServer = fileServerParams.getFileServer();
			boolean isNew = fileServer.isNew();
			
			//Create a job so that a job id can be returned to the caller.
			try
			{
				// The job is created first so its id can serve as the token while the test runs
				// asynchronously. If this fails, no test is submitted.
				jobId = createJob("Testing File Server:");
				//set the token with the job id so the client can find the job later
				retVal.setToken(jobId);
			}
			catch(Exception e)
			{
				LOG.error("Exception creating job: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " +e.getMessage()));
				return retVal;
			}
			
			NPFileServer fileServerNP = FileServerFunctions.transformDataToNP().apply(fileServer);
			
			//a new file server is always treated as external
			boolean isInternal = !isNew && isInternal(fileServer.getOID());
			
			try
			{
				//run the file service test rule
				NVBridgeManager.getThreadPool().submit(
						new NVFileServerTestRunnable(context, jobId, fileServerNP, isInternal));
			}
			catch (Exception e)
			{
				LOG.error("Exception submitting file server test runnable: ", e);
				//if we have an exception here, report it to the caller.
				retVal.setResponse(NVSError
						.create(NVSErrorType.TASK, e.getMessage(), e));
				
			}
		}
		catch (Exception e)
		{
			//if we have an exception report to the caller that such took place.
			LOG.error("Exception testing file server: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to test file server: Exception occured: " + e.getMessage()));
		}
		return retVal;
	}

	/**
	 * Validates the File Server Data. If there is a message entered into
	 * ModificationParams then that message will be used to inform the user of the
	 * missing or invalid data. The only checked data is the internal IP address.
	 * 
	 * @param fileServer
	 *            FileServerData
	 * @param params
	 *            ModificationParams
	 * @return boolean indicating validity.
	 */
	private boolean validateFileServer(FileServerData fileServer, ModificationParams params)
	{
		// A null fileServer counts as valid.
		boolean isValid = true;
		if (fileServer != null)
		{
			String ip = fileServer.getInternalIPAddress();
			if (StringUtils.isEmpty(ip))
			{
				params.addMessage("internalip", "Field must have value");
				isValid = false;
			}
			else 
			{
				if (!InetAddresses.isInetAddress(ip))
				{
					params.addMessage("internalip", ip + " is not a valid ip address");
					isValid = false;
				}
			}

		}

		return isValid;
	}
	
	/**
	 * Method to retrieve a list of FileServer beans, and return a list of FileServerDataBeans
	 * @return a list of FileServerDataBeans -- never null (empty in some cases)
	 */
	public List<FileServerData> getFileServerDataBeans()
	{
		// Never null. It is empty when no servers exist or the query fails.
		List<FileServerData> result = Lists.newArrayList();
		try
		{
			List<FileServer> beans = BOMUtil.query(FileServer.class).results(bom);
			if (CollectionUtils.isNotEmpty(beans))
			{
				for (FileServer fs : beans)
				{
					result.add(FileServerFunctions.transformBean().apply(fs));
				}
			}
		}
		catch (OWBOMNotFoundException e)
		{
			/** may be no file servers, should be ok **/
		}
		catch (OWBOMAPIException e)
		{
			LOG.error("Exception thrown during getFileServerDataBeans call", e);
		}
		
		return result;
	}

	/**
	 * Method for determining if the Internal File Server is enabled.
	 * @return boolean whether it is enabled or not
	 */
	public boolean isInternalFileServerEnabled()
	{
		// The comparison is exact, so "TRUE" or "yes" disables the internal server regardless of
		// the branding flag.
		String isInternalFSEnabledProp = System.getProperty("com.obviro.redcell.filexferapi.internal.is.enabled", "true");
		boolean isInternalFSEnabledBrandingFlag = FileXferUtil.getBrandingServerFlag();
		// The property value from the server overrides whatever the branding flag says.
		// If the server has "true", then we check the branding flag as well.
		// If the property is not defined, then we default to "true"
		// and rely on whatever the value of the branding flag is.
		return isInternalFSEnabledProp.equals("true") && isInternalFSEnabledBrandingFlag ;
	}
}
