/*
 * Records, edits, lists and deletes equipment service log entries in the BOM store, and builds the
 * list of service categories with their service types. Create and update fill ServiceLog objects
 * and commit them through the instance's bom client. History and single-log reads query ServiceLog
 * objects and turn each one into a MaintenanceLogData through createDTO, using code-to-name maps
 * fetched on every call. Category listing queries ServiceType objects, groups them by category
 * code, and keeps the unfiltered result in a static list shared by all instances. Most public
 * methods log a failure and rethrow it wrapped in a plain Exception.
 */
package com.obviro.nvs.inventory.maintenancelog;

import com.obviro.common.binder.Factory;
import com.obviro.common.exception.OWUserException;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryAllByClass;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMQueryByOWOID;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.legacy.redcell.core.usersys.RCUserUtil;
import com.obviro.nvsi.inventory.maintenancelog.IMaintenanceLogDefs;
import com.obviro.nvsi.inventory.maintenancelog.IMaintenanceLogManagement;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceCategoryData;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceLogData;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceTypeData;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.inventory.equipment.ServiceLog;
import com.obviro.redcell.inventory.equipment.ServiceType;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil51;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MaintenanceLogManagementImpl implements IMaintenanceLogManagement{
    static Logger LOG = Logger.getLogger(MaintenanceLogManagementImpl.class);
    /**
     * One client per instance, obtained from Factory at construction; every query, commit and
     * delete in this class goes through it.
     */
    IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
    /**
     * Shared by every instance. Holds the unfiltered list only. Once it holds any entries,
     * getMaintenanceLogCategories returns it for an unfiltered request without querying again.
     * An empty result is not kept, so the next call queries again.
     */
    static List<MaintenanceCategoryData> serviceCategories;


    /**
     * Builds a new ServiceLog from the arguments, stamps the current time and the OID of the
     * logged-in user, and commits it. It then returns a DTO that echoes the arguments plus the new
     * OID and created date. Category and type go into the DTO as passed, with no name lookup,
     * unlike the DTOs that createDTO builds.
     */
    @Override
    public MaintenanceLogData createMaintenanceLog(String equipmentOID, String technician, Date serviceDate,
            String comments, String serviceCategory, String serviceType, String partNumber) throws Exception{

        try{
            ServiceLog sLog = new ServiceLog();
            sLog.setEquipmentOID(equipmentOID);
            sLog.setTechnician(technician);
            sLog.setServiceDate(serviceDate);
            sLog.setServiceCategory(serviceCategory);
            sLog.setServiceType(serviceType);
            sLog.setPartNumber(partNumber);
            sLog.setComments(comments);
            sLog.setCreated(new Date(System.currentTimeMillis()));
            OWSecurityAPI _securityAPI = new OWSecurityAPI();
            // The current user's login name is resolved to an OWUser through the security API, and
            // that user's handle OID is stored as the creator.
            String _userName = RCUserUtil.getCurrentUser().getLoginName();
            OWUser _user = _securityAPI.loadUser(_userName);
            sLog.setCreatedByOID(_user.getHandle().getOID());
            bom.commitObject(sLog);
            bom.commitAll();
            MaintenanceLogData createdSLog = new MaintenanceLogData();
            // The OID is read from the log's handle only after both commits have run.
            createdSLog.setOid(sLog.getHandle().getOID());
            createdSLog.setEquipmentOID(equipmentOID);
            createdSLog.setTechnician(technician);
            createdSLog.setTechnician(technician);
            createdSLog.setServiceDate(serviceDate);
            createdSLog.setServiceCategory(serviceCategory);
            createdSLog.setServiceType(serviceType);
            createdSLog.setPartNumber(partNumber);
            createdSLog.setComments(comments);
            createdSLog.setCreatedDate(sLog.getCreated());
            return createdSLog;
        }
        catch(Exception e){
            // Any failure, including the user lookup, is logged and rethrown as a new Exception
            // whose cause is the original.
            LOG.error(e,e);
            throw new Exception(e);
        }
    }
    @Override
    public void updateMaintenanceLog(MaintenanceLogData serviceLog) throws Exception{
        try{

            if(serviceLog.getOid() != null){
                OWBOMQueryByOWOID query = new OWBOMQueryByOWOID(new OWOID(serviceLog.getOid()));
                // The object found by the OID query is cast to ServiceLog, then edited and
                // committed below.
                ServiceLog updateObj = (ServiceLog)BOMUtil.resultForUpdate(bom, query);
                updateObj.setTechnician(serviceLog.getTechnician());
                updateObj.setServiceDate(serviceLog.getServiceDate());
                updateObj.setComments(serviceLog.getComments());
                bom.commitObject(updateObj);
                bom.commitAll();
            }
            else{
                // This throw is caught by the handler below, so the caller gets an Exception whose
                // cause carries this message.
                throw new Exception("Cannot update maintenance service log. "+
                                    "The Provided ServiceLogData OID is null.");
            }
        }
        catch(Exception e){
            LOG.error(e,e);
            throw new Exception(e);
        }

    }
    @Override
    public List<MaintenanceLogData> getMaintenanceLogHistory(String equipmentOID) throws Exception{
        List<MaintenanceLogData> serviceLogs = Lists.newArrayList();
        try{
            IInventoryUtil51 invUtil = InvDataUtilFactory.createInventoryUtil();
            OWBOMAttribValueOperator avo = new OWBOMAttribValueOperator("EquipmentOID","=", equipmentOID);
            OWBOMQueryByAttribs qba = new OWBOMQueryByAttribs("com.obviro.redcell.inventory.equipment.ServiceLog", true);
            qba.addAttribValueOperator(avo);
            Map categoryNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_CATEGORY_TABLE_ALL, "service.log.categories");
            Map typeNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_TYPE_TABLE_ALL, "service.log.types");
            List<ServiceLog> resultObjs = bom.getObjects(qba).getReturnObjects();
            MaintenanceLogData svcLogData = null;
            for(ServiceLog svcLog : resultObjs){
                svcLogData = createDTO(categoryNameMap, typeNameMap, svcLog);
                serviceLogs.add(svcLogData);
            }
        }
        catch(OWBOMNotFoundException e){
           LOG.info("No Service History Logs found for Entity w/OWOID: "+equipmentOID);
        }
        catch(Exception e){
            LOG.error(e,e);
            throw new Exception(e);
        }
        return serviceLogs;
    }
    @Override
    public void deleteMaintenanceLogHistory(String equipmentOID) throws Exception{
        try{
            OWBOMAttribValueOperator avo = new OWBOMAttribValueOperator("EquipmentOID","=",equipmentOID);
            OWBOMQueryByAttribs qba = new OWBOMQueryByAttribs("com.obviro.redcell.inventory.equipment.ServiceLog",true);
            qba.addAttribValueOperator(avo);
            // Every matching log is deleted in one call and then committed.
            bom.deleteObjects(bom.getObjects(qba).getReturnObjects());
            bom.commitAll();
        }
        catch(OWBOMNotFoundException e){
            // no logs exist for this equipment, nothing to delete
        }
        catch(Exception e){
            LOG.error(e,e);
            throw new Exception(e);
        }
    }
    @Override
    public List<MaintenanceCategoryData> getMaintenanceLogCategories(String commonType)
            throws Exception{
        List<MaintenanceCategoryData> categories = null;
        try{
            // A filled list is returned as is for an unfiltered request.
            if (CollectionUtils.isNotEmpty(serviceCategories) && (commonType == null || commonType.equals("OTHR"))){
                return serviceCategories;
            }

            String categoryName = null;
            String categoryCode = null;
            String typeCode = null;
            String typeName = null;
            Map tempMap = null;


            IInventoryUtil51 invUtil = InvDataUtilFactory.createInventoryUtil();
            Map categoryNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_CATEGORY_TABLE_ALL, "service.log.categories");
            Map typeNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_TYPE_TABLE_ALL, "service.log.types");

            // OTHR is not filtered by equipment type; it gets the full service type list
            if(commonType != null && commonType.equals("OTHR")){
                // After this, an "OTHR" request follows the same path as a null one, including the
                // caching step at the end.
                commonType = null;
            }
            List<ServiceType> results = null;
            Map<String, MaintenanceCategoryData> categoryMap = Maps.newHashMap();
            if(commonType == null){
                OWBOMQueryAllByClass qabc = new OWBOMQueryAllByClass("com.obviro.redcell.inventory.equipment.ServiceType", true);
                results = bom.getObjects(qabc).getReturnObjects();
            }
            else{
                OWBOMAttribValueOperator avo = new OWBOMAttribValueOperator("ValidEquipmentTypes","LIKE",commonType);
                OWBOMQueryByAttribs qba = new OWBOMQueryByAttribs("com.obviro.redcell.inventory.equipment.ServiceType", true);
                qba.addAttribValueOperator(avo);
                // The "OR" operator adds a second condition, so types with an empty
                // ValidEquipmentTypes also match.
                avo = new OWBOMAttribValueOperator("OR", "ValidEquipmentTypes", "=", "");
                qba.addAttribValueOperator(avo);

                results = bom.getObjects(qba).getReturnObjects();
            }
            MaintenanceTypeData serviceTypeDTO = null;
            MaintenanceCategoryData serviceCategory = null;
            for(ServiceType serviceType : results){
                // A type whose properties value is anything other than 0 is skipped and adds no
                // category.
                if(serviceType.getProperties() == 0){
                    // categoryMap makes sure each category code gets one MaintenanceCategoryData,
                    // and every later type with that code is added to it.
                    serviceCategory = categoryMap.get(serviceType.getServiceCategoryCode());
                    if(serviceCategory == null){
                        categoryCode = serviceType.getServiceCategoryCode();
                        serviceCategory = new MaintenanceCategoryData(categoryCode);
                        categoryName = (String)categoryNameMap.get(categoryCode);
                        if(categoryName == null){
                            // A code missing from the full-table map is fetched on its own and
                            // merged into the local map, so a repeated code is not fetched again.
                            // If it is still missing, the name stays null.
                            tempMap = invUtil.getCodeNames(new String[]{categoryCode},
                                                           "service.log.categories");
                            categoryNameMap.putAll(tempMap);
                            categoryName = (String)categoryNameMap.get(categoryCode);
                        }
                        serviceCategory.setCategoryName(categoryName);
                        serviceCategory.setServiceTypes(new ArrayList<MaintenanceTypeData>());
                        categoryMap.put(serviceType.getServiceCategoryCode(), serviceCategory);
                    }
                    serviceTypeDTO = new MaintenanceTypeData(serviceType.getServiceTypeCode());
                    serviceTypeDTO.setCategoryCode(serviceType.getServiceCategoryCode());
                    typeCode = serviceType.getServiceTypeCode();
                    typeName = (String)typeNameMap.get(typeCode);
                    if(typeName == null){
                        // The same single-code fallback is used for type names as for category
                        // names above.
                        tempMap = invUtil.getCodeNames(new String[]{typeCode},
                                                       "service.log.types");
                        typeNameMap.putAll(tempMap);
                        typeName = (String)typeNameMap.get(typeCode);
                    }
                    serviceTypeDTO.setServiceTypeName(typeName);
                    serviceCategory.getServiceTypes().add(serviceTypeDTO);
                }
            }

            // The order of the list follows HashMap iteration, so callers get no fixed category
            // order.
            categories = Lists.newArrayList(categoryMap.values());
            if(commonType == null){
                // Only the unfiltered result is stored. The caller gets the same list instance
                // that is cached, so changes made to it are seen by later unfiltered calls.
                serviceCategories = categories;
            }
        }
        catch(Exception e){
            LOG.error(e,e);
            // Only the message is kept; the original exception is not attached as the cause.
            throw new Exception(e.getMessage());
        }

        return categories;
    }
    /**
     * Looks up one log by OID and returns createDTO's result for the first match. On
     * OWBOMAPIException or OWUserException it prints the stack trace and returns null. If the
     * result list is empty, get(0) throws IndexOutOfBoundsException, which is not caught here.
     */
    public MaintenanceLogData getMaintenanceLogData(String logOID) {

        OWBOMQueryByOWOID qbOID = new OWBOMQueryByOWOID(new OWOID(logOID));
        try {
            IInventoryUtil51 invUtil = InvDataUtilFactory.createInventoryUtil();
            Map categoryNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_CATEGORY_TABLE_ALL, "service.log.categories");
            Map typeNameMap = invUtil.getCodeNames(IMaintenanceLogDefs.SVC_LOG_TYPE_TABLE_ALL, "service.log.types");
            ArrayList <ServiceLog> results = bom.getObjects(qbOID).getReturnObjects();
            ServiceLog svcLog = results.get(0);
            return createDTO(categoryNameMap, typeNameMap, svcLog);
        } catch (OWBOMAPIException e) {
            e.printStackTrace();
        } catch (OWUserException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies the stored fields as they are and puts category and type codes in the code setters.
     * The display names come from the two maps, and a code with no entry gives a null name. It
     * makes no query of its own, so callers must load the maps first.
     */
    private MaintenanceLogData createDTO(Map categoryNameMap, Map typeNameMap, ServiceLog svcLog) {
        MaintenanceLogData svcLogData = new MaintenanceLogData();
        svcLogData.setOid(svcLog.getHandle().getOID());
        svcLogData.setEquipmentOID(svcLog.getEquipmentOID());
        svcLogData.setTechnician(svcLog.getTechnician());
        svcLogData.setServiceDate(svcLog.getServiceDate());
        svcLogData.setServiceCategoryCode(svcLog.getServiceCategory());
        svcLogData.setServiceCategory((String) categoryNameMap.get(svcLog.getServiceCategory()));
        svcLogData.setServiceTypeCode(svcLog.getServiceType());
        svcLogData.setServiceType((String) typeNameMap.get(svcLog.getServiceType()));
        svcLogData.setCreatedByOID(svcLog.getCreatedByOID());
        svcLogData.setCreatedDate(svcLog.getCreated());
        svcLogData.setComments(svcLog.getComments());
        return svcLogData;
    }
}
