/*
 * Moves inventory entities and artifacts in and out of the system as XML, with a separate path for
 * each ImportExportType. Non-legacy types use an IBundleItemImportExporter that Factory looks up
 * by the type's entity type. Legacy types go through a switch that fills a rule parameter set or
 * event, runs it through the injected rule engine, and reads the output or error back from that
 * same object. Imports fetch the document from a URL. Exports write a file into the
 * ResourceServlet export location and return a URL to it. Neither method throws; every failure
 * ends up as the NVSError response inside the returned ImportExportResult.
 */
package com.obviro.nvs.core;

import com.obviro.activeconfig.interfaces.IACLIImportExport;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWOID;
import com.obviro.common.utility.OWUtility;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.eventrules.EventRulesDBHelper;
import com.obviro.nvs.inventory.functions.EntityFunctions;
import com.obviro.nvs.servlet.ResourceServlet;
import com.obviro.nvsi.core.ImportExportService;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.core.model.ImportExportType;
import com.obviro.redcell.changemgmt.ProscanExportImportEvent;
import com.obviro.redcell.interfaces.importer.AbstractBundleItemImporter;
import com.obviro.redcell.interfaces.importer.IBundleItemImportExporter;
import com.obviro.redcell.interfaces.importer.IImportExportService;
import com.obviro.redcell.inventory.base.GenericExportRuleParamSet;
import com.obviro.redcell.inventory.base.GenericImportRuleParamSet;
import com.obviro.redcell.inventory.base.RCXMLExportRuleParamSet;
import com.obviro.redcell.inventory.base.RCXMLImportRuleParamSet;
import com.obviro.redcell.notifications.ConvertCorrelationsParamSet;
import com.obviro.redcell.notifications.EventDefinitionExportParamSet;
import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.runtime.OWEvent;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.importer.dto.OWImportBundle;
import com.obviro.transport.importer.dto.OWImportItem;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Implementation of import and export service. Supports exporting and importing inventory entities
 * and artifacts such as notifications and event rules.
 *
 */	
public class ImportExportServiceImpl implements ImportExportService
{
    IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
    static Logger LOG = Logger.getLogger(ImportExportServiceImpl.class);
    
    /**
     * Only the legacy branches use the rule engine. Under plain Java rules this field stays null
     * unless the binder injects it, so legacy import or export needs the injection to have
     * happened first.
     */
    @Inject
    IOWRuleEngineClient engine;
    
	/**
	 * Import entities information related to the artifact from the content at the specified URL and perform
	 * additional operations on each imported item if required. 
	 *
	 * <br><b>Implementation notes:</b>
	 * <br>Additional possible operations are implemented in {@link IBundleItemImportExporter#importItem}
	 * method.
	 * 
	 * @param type		<code>ImportExportType</code> that specifies the type of entity or artifact.
	 * @param xmlUrl	XML URL describing the artifact-related entities.  
	 * 
	 * @return <code>ImportExportResult</code> response that adheres to a facade contract. 
	 *	If the error message is empty, the import operation was successful.
	 * 
	 * @param <T> the serializable type of the entities being imported.
	 */	
	public <T extends Serializable>ImportExportResult importFromURL(ImportExportType type, String xmlUrl)
	{
	    // The result starts with no response and no export URL, and each branch sets one of them.
	    // Callers treat an empty error as success, so any path that sets nothing counts as a
	    // successful import.
	    ImportExportResult result = new ImportExportResult();
        try
        {
            // This flag chooses between the bundle-importer path and the rule-engine switch below;
            // the two paths share no code.
            if (!type.isLegacy())                
            {
                // This inner catch turns any Exception on the non-legacy path into an IMPORT error
                // carrying a fixed catalog message. Errors that are not Exceptions still reach the
                // outer Throwable catch.
                try
                {
                    String inputData = NVUtil.getRemoteFileContents(xmlUrl);
                    // A null or empty download is skipped without setting an error, so nothing is
                    // imported and the result still reads as success.
                    if (inputData != null && inputData.length() > 0)
                    {
                        // This is a plain substring test. Any document that contains the text
                        // "ImportBundle" anywhere is parsed as a bundle, and any other document
                        // goes whole to importLegacy.
                        final boolean isBundle = inputData.indexOf("ImportBundle") > -1;
                        
                        IImportExportService importHelper = Factory.getInstance(IImportExportService.class);
                        // The importer is found by entity-type name. The type parameter T is not
                        // checked at runtime, so the bundle items are used as OWImportItem<T>
                        // without verification.
                        IBundleItemImportExporter<T> importer = Factory.getNamedInstance(IBundleItemImportExporter.class, type.getEntityType());
                                                
                        if (isBundle)
                        {
                            // If toModel returns null, or a bundle with a null item list, no item
                            // is imported and the result stays successful.
                            final OWImportBundle bundle = importHelper.toModel(inputData); 
                            if (bundle != null && bundle.getImportItems() != null)
                            {
                                for (final OWImportItem<T> item : bundle.getImportItems())
                                {
                                    importer.importItem(item, null);
                                
                                    // check for feedback and handle the error. 
                                    if (importer instanceof AbstractBundleItemImporter)
                                    {
                                        // Only AbstractBundleItemImporter exposes per-item
                                        // feedback, so other importer implementations can report
                                        // failure only by throwing.
                                        AbstractBundleItemImporter absImporter = (AbstractBundleItemImporter) importer;
                                        // The loop stops at the first failed item and returns at
                                        // once. For example, in a five-item bundle whose third
                                        // item fails, items one and two stay imported, items four
                                        // and five are never tried, and the response carries item
                                        // three's message, cause and code.
                                        if (!absImporter.isSuccessful())
                                        {    
                                            NVSError error = NVSError.create(
											        NVSErrorType.IMPORT, 
											        absImporter.getMessage(), 
											        absImporter.getCausedBy());
											// NVSError.create takes only the type, message and
											// cause, so the importer's error code has to be copied
											// on separately.
											error.setErrorCode(absImporter.getErrorCode());
									        result.setResponse(error);
                                            return result;
                                        }
                                    }
                                }
                            }
                        }
                        else importer.importLegacy(inputData, null);
                    }                    
                }
                catch (Exception e)
                {      
                    // The caller gets only the fixed catalog message; the exception itself goes
                    // only to the log.
                    result.setResponse(NVSError.create(
                            NVSErrorType.IMPORT, 
                            OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 4L)));
                    LOG.warn("Failed to import actifact", e);
                }
            }
            else
            {
    	        // Legacy types with no case here do nothing and return an empty result, which
    	        // reads as success.
    	        switch (type)
    	        {
    	            case CONTACT :
    	            case VENDOR :
    	            case RESOURCE_GROUPS :
    	            {    	                
    	                // The rule reads the importer class name and the file content from this
    	                // parameter set and writes its error back into the same object. That is
    	                // why the error is checked after callRule returns.
    	                GenericImportRuleParamSet genericParams = new GenericImportRuleParamSet();
                        genericParams.setInputFileData(NVUtil.getRemoteFileContents(xmlUrl));                       
                        genericParams.setImporterClassName(type.getImportExportClass());
                        engine.callRule(type.getImportRule(), genericParams);
                        
                        if (genericParams.getErrorMessage() != null)
    					{
    						result.setResponse(NVSError.create(NVSErrorType.IMPORT, 
    								genericParams.getErrorMessage())); 
    					}
    	            }	
    	            break;	            
    	            case COMPLIANCE_POLICY :
    	            {
                        // The export flag set to false tells the shared import/export event that
                        // this call is an import.
                        ProscanExportImportEvent proscanEvent = new ProscanExportImportEvent();
                        proscanEvent.setText(NVUtil.getRemoteFileContents(xmlUrl));
                        proscanEvent.setExportFlag(false);
                        engine.callRule(type.getImportRule(), proscanEvent);
                        
                        if (proscanEvent.getError() != null)
                        {
                            result.setResponse(NVSError.create(NVSErrorType.IMPORT, 
                                    proscanEvent.getError()));
                        }                        
    	            }
    	            break;    	            
                    case MEDSERVER :
                    case PARTITION :
                    case AUTHENTICATION :
                    case DISCOVERY_PROFILES :
                    case EVENT_DEFINITIONS :
                    case EVENT_RULES :
                    {
                        // These six types share one parameter-set class; the rule that actually
                        // runs comes from type.getImportRule().
                        RCXMLImportRuleParamSet params = new RCXMLImportRuleParamSet();                                                                        
                        params.setInputFileData(NVUtil.getRemoteFileContents(xmlUrl));
                        engine.callRule(type.getImportRule(), params);
                        
                        if (params.getErrorMessage() != null)
                        {
                            result.setResponse(NVSError.create(NVSErrorType.IMPORT, 
                                    params.getErrorMessage()));
                        }
                    }
                    break;
                    case MONITOR :
                    {
                        // The event class is created by name and accessed through the string-keyed
                        // properties "Text", "ExportFlag" and "Error". These keys have to match
                        // what the rule reads and writes.
                        OWEvent monitorEvent = (OWEvent)OWUtility.newInstance("com.obviro.broadscope.monitor.commandhandler.ExportImportEvent");
                        monitorEvent.storeProperty("Text", NVUtil.getRemoteFileContents(xmlUrl));
                        monitorEvent.storeProperty("ExportFlag", false);
                        engine.callRule(type.getImportRule(), monitorEvent);
                    
                        // Concatenating with "" turns any non-null error object into a String for
                        // the message.
                        if (monitorEvent.readProperty("Error") != null)
                            result.setResponse(NVSError.create(NVSErrorType.IMPORT, 
                                    (monitorEvent.readProperty("Error") + "")));
                    }
                    break;
                    case CUSTOMER :
                    case SERVICE :
                    case SERVICE_DISCOVERY :
                    {
                        // This branch works the same way as the MONITOR branch but uses a
                        // different event class, loaded by name.
                        OWEvent event = (OWEvent)OWUtility.newInstance("com.obviro.redcell.service.adaptive.inventory.ExportImportEvent");
                        event.storeProperty("Text", NVUtil.getRemoteFileContents(xmlUrl));
                        event.storeProperty("ExportFlag", false);
                        engine.callRule(type.getImportRule(), event);
                    
                        if (event.readProperty("Error") != null)
                            result.setResponse(NVSError.create(NVSErrorType.IMPORT, 
                                    (event.readProperty("Error") + "")));
                    }
                    break;
                    case TASK_DEFINITION : 
                        // Task definitions skip the rule engine. There is no result to inspect, so
                        // only an exception thrown from importXML produces an error response.
                        IACLIImportExport importer = Factory.getInstance(IACLIImportExport.class);
                        importer.importXML(NVUtil.getRemoteFileContents(xmlUrl));
    	        }
            }  
        }  
        catch (Throwable t)
        {
            // Anything not caught further in lands here as an ERROR-type response. If the
            // Throwable has no message, the response message is null.
            result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
            LOG.error("Failed to import actifact due to runtime exception", t);
        }		
        
        // This is the only return apart from the early one taken when a bundle item fails.
        return result;		
	}
	
	/**
	 * Export entities information related to the artifact of the specified type with the 
	 * provided list of object identifiers to a local file and suggest a URL to make the
	 * file available for the remote call. If the list of object identifiers is empty, the
	 * export will be performed for every entity in the database. 
	 * 
	 * <br><b>Implementation notes:</b>
	 * <br>The current processing implementation saves the exported entity data to a local file that can be accessed
	 * by the <code>ResourceServlet</code> on URL that's returned to the caller.
	 * 	 
	 * @param type		<code>ImportExportType</code> that specifies the type of entity or artifact.
	 * @param oids		A list of object identifiers to export the entities from. An empty list denotes all entities.     
	 * 		
	 * @return <code>ImportExportResult</code> response that adheres to a facade contract.
	 * If the error message is empty, the export operation is successful.
	 * 	 
	 * @param <T> the serializable type of the entities being exported.
	 */		
    public <T extends Serializable> ImportExportResult export(ImportExportType type, List<String> oids) 
    {
        ImportExportResult result = new ImportExportResult();
        try
        {   
            if (!type.isLegacy()) 
            {
                try
                {                
                    // The file name is the enum constant name plus the current time in
                    // milliseconds. For example, CONTACT at 1234 ms becomes "CONTACT_1234.xml" on
                    // this path and "CONTACT_1234.oof" on the generic legacy path.
                    IBundleItemImportExporter<T> importer = Factory.getNamedInstance(IBundleItemImportExporter.class, type.getEntityType());
                    String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                    
                    // A null or empty oid list exports every entity of the type through
                    // exportAllToXML; otherwise only the listed oids are exported.
                    FileUtils.writeStringToFile(
                            new File(ResourceServlet.getExportLocation(), filename), 
                            oids == null || oids.size() == 0 ? 
                                    importer.exportAllToXML(type.getEntityType()) : importer.exportXML(oids));                                 
                    
                    // The URL holds only the "exportFile" resource and the bare file name.
                    // ResourceServlet has to resolve the name against the same export location
                    // used for writing above.
                    result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));
                }
                catch (Exception e)                
                {   
                    // As on the import path, the exception detail is only logged and the caller
                    // sees a fixed catalog message.
                    result.setResponse(NVSError.create(
                            NVSErrorType.EXPORT, 
                            OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 2L)));
                    LOG.warn("Failed to expot actifact", e);                    
                }                
            }
            else
            {
        		// Legacy types with no case in this switch write no file and return an empty
        		// result.
        		switch (type)
        		{
        	        case CONTACT :
        	        case VENDOR :
        	        case RESOURCE_GROUPS :
        	        {        	           
    	                // The generic export rule learns which exporter to use from the class name
    	                // and returns the data in getOutputFileData().
    	                GenericExportRuleParamSet genericParams = new GenericExportRuleParamSet();                        
    	                genericParams.setExportClassName(type.getImportExportClass());
					    engine.callRule(type.getExportRule(), genericParams);						
					    
					    if (genericParams.getErrorMessage() != null)
						{
							result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
									genericParams.getErrorMessage())); 
							// This break leaves the switch before any file is written, so the
							// result carries the error and no URL. The same applies to the other
							// error breaks below.
							break;
						}
                        
					    // Only the three generic types are written with an .oof extension; every
					    // other branch writes .xml.
					    String filename = String.format("%s_%d.oof", type.name(), System.currentTimeMillis());
					    FileUtils.writeStringToFile(
					            new File(ResourceServlet.getExportLocation(), filename), 
					            genericParams.getOutputFileData());
        	            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));					    					    
        	        }	 
        	        break;        	            
        	        case COMPLIANCE_POLICY :
        	        {
        	            ProscanExportImportEvent proscanEvent = new ProscanExportImportEvent();
        	            // The oid strings are wrapped as OWOIDs. A null or empty list yields an
        	            // empty vector, which is still passed to the rule.
        	            Vector<OWOID> owoids = new Vector<OWOID>();
        	            if (CollectionUtils.isNotEmpty(oids))
        	                for (String oid : oids)
        	                    owoids.add(new OWOID(oid));
        	            
                        proscanEvent.setOIDs(owoids);
                        // The flag set to true marks the shared event as an export; the rule
                        // returns the document in getText().
                        proscanEvent.setExportFlag(true);
                        engine.callRule(type.getExportRule(), proscanEvent);
                        
                        if (proscanEvent.getError() != null)
                        {
                            result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                    proscanEvent.getError()));
                            break;
                        }
                        
                        String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                        FileUtils.writeStringToFile(
                                new File(ResourceServlet.getExportLocation(), filename), 
                                proscanEvent.getText());                        
                        result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));
        	        }
        	        break;
                    case MEDSERVER :
                    case PARTITION :
                    case AUTHENTICATION :
                    case DISCOVERY_PROFILES :
                    {
                        RCXMLExportRuleParamSet params = new RCXMLExportRuleParamSet();
                        
                        // A null list leaves the objects unset, while an empty non-null list sets
                        // an empty OWSet. The MONITOR and CUSTOMER branches differ here: they skip
                        // empty lists too.
                        if (oids != null)
                            params.setObjects(new OWSet(OWOID.class, EntityFunctions.toOWOID().each(oids)));
                        engine.callRule(type.getExportRule(), params);
                        
                        if (params.getErrorMessage() != null)
                        {
                            result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                    params.getErrorMessage()));
                            break;
                        }
                        
                        String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                        FileUtils.writeStringToFile(
                                new File(ResourceServlet.getExportLocation(), filename), 
                                params.getOutputFileData());                        
                        result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));                           
                    }
                    break;
        	        case EVENT_DEFINITIONS :
        	        {
                        EventDefinitionExportParamSet edParams = new EventDefinitionExportParamSet();
                        
                        // Notification ids are passed as plain strings rather than converted to
                        // OWOIDs.
                        if (oids != null)
                            edParams.setNotificationOIDs(new OWSet(String.class, oids));
                        engine.callRule(type.getExportRule(), edParams);
                        
                        String xmlString = edParams.getOutputFileData();
                        // No error field is read here. Null output is the only failure signal and
                        // is reported with a fixed catalog message.
                        if (xmlString != null)
                        {
                            String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                            FileUtils.writeStringToFile(
                                    new File(ResourceServlet.getExportLocation(), filename), 
                                    xmlString);                        
                            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));    
                        }
                        else result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 1L)));
                        
        	        }
        	        break;
        	        case EVENT_RULES :
        	        {
                        ConvertCorrelationsParamSet erParams = new ConvertCorrelationsParamSet();

                        if (oids != null)
                            erParams.setInputObjectOIDS(new OWSet(OWOID.class, EntityFunctions.toOWOID().each(oids)));
                        engine.callRule(type.getExportRule(), erParams);
        
                        // The rule's output objects are turned into XML by EventRulesDBHelper. If
                        // getOutputObjects() returns null, the resulting NullPointerException ends
                        // up in the outer catch as an ERROR response.
                        @SuppressWarnings("unchecked")
						Collection<CorrelationTemplate> ruleData = erParams.getOutputObjects().getCollection();
                        String xmlString = EventRulesDBHelper.convertToXML(ruleData);
                        if (xmlString != null)
                        {
                            String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                            FileUtils.writeStringToFile(
                                    new File(ResourceServlet.getExportLocation(), filename), 
                                    xmlString);                        
                            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));                               
                        }
                        else result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 1L)));
        	        }
        	        break;
        	        case MONITOR :
        	        {
        	            OWEvent monitorEvent = (OWEvent)OWUtility.newInstance("com.obviro.broadscope.monitor.commandhandler.ExportImportEvent");
                        
        	            // The OIDs property is set only when the list has elements; for a null or
        	            // empty list it is left absent from the event.
        	            if (CollectionUtils.isNotEmpty(oids))
        	                monitorEvent.storeProperty("OIDs", new OWSet(OWOID.class, 
        	                        EntityFunctions.toOWOID().each(oids)));
        	            monitorEvent.storeProperty("ExportFlag", true);
        	            engine.callRule(type.getExportRule(), monitorEvent);
        	            
        	            // The cast assumes the rule stored a String under "Text". Any other type
        	            // throws ClassCastException, which the outer catch reports as an ERROR.
        	            String xmlString = (String) monitorEvent.readProperty("Text");
        	        
                        if (xmlString != null)
                        {
                            String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                            FileUtils.writeStringToFile(
                                    new File(ResourceServlet.getExportLocation(), filename), 
                                    xmlString);                        
                            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));                             
                        }
                        else result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 1L)));	
        	        }	
                    break;
                    case CUSTOMER :
                    case SERVICE :
                    case SERVICE_DISCOVERY :
                    {
                        OWEvent event = (OWEvent)OWUtility.newInstance("com.obviro.redcell.service.adaptive.inventory.ExportImportEvent");
                        
                        if (CollectionUtils.isNotEmpty(oids))
                            event.storeProperty("OIDs", new OWSet(OWOID.class, 
                                    EntityFunctions.toOWOID().each(oids)));
                        event.storeProperty("ExportFlag", true);
                        engine.callRule(type.getExportRule(), event);
                        
                        String xmlString = (String) event.readProperty("Text");
                    
                        if (xmlString != null)
                        {
                            String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                            FileUtils.writeStringToFile(
                                    new File(ResourceServlet.getExportLocation(), filename), 
                                    xmlString);                        
                            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));                             
                        }
                        else result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 1L)));	
                    }   
                    break;
        	        case TASK_DEFINITION :
        	        {
                        // The oid list is passed as received, including null, and the exporter
                        // decides what null or empty means.
                        IACLIImportExport importer = Factory.getInstance(IACLIImportExport.class);
                        String xml = importer.exportXML(oids);    
                        if (xml != null)
                        {
                            String filename = String.format("%s_%d.xml", type.name(), System.currentTimeMillis());
                            FileUtils.writeStringToFile(
                                    new File(ResourceServlet.getExportLocation(), filename), 
                                    xml);                        
                            result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));                               
                        }
                        else result.setResponse(NVSError.create(NVSErrorType.EXPORT, 
                                OWMSGQuery.fetchMessage("com.obviro.nvs.core.ImportExportServiceImpl", 1L)));	
        	        }        
        		}
            }
        }
        catch (Throwable t)
        {
            // The ERROR type marks unexpected failures, keeping them apart from the IMPORT and
            // EXPORT errors set by the handled branches.
            result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
            LOG.error("Failed to export actifact due to runtime exception", t);
        }
		
		return result;
	}    
}
