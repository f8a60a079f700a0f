/*
 * Serves storage-array inventory to remote callers: a single array converted from its inventory
 * object, per-object capacity figures, and disk groups with virtual disks keyed by array OID.
 * Capacity data comes from two chained BOM attribute queries. The first resolves the arrays'
 * device-driver OIDs, and the second reads nine capacity attributes from those drivers.
 * getArrayDataForChart then parses them into per-OID maps plus a summed "TOTAL" entry. The public
 * methods catch failures themselves: getStorageArray returns null, while the two list methods
 * return a result object carrying an error response instead of throwing.
 */
package com.obviro.nvs.inventory.storage;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMQueryByOWOIDs;
import com.obviro.nvs.core.Transform;
import com.obviro.nvsi.inventory.storage.IStorageService;
import com.obviro.nvsi.inventory.storage.model.CapacityResultParams;
import com.obviro.nvsi.inventory.storage.model.DiskGroupsResultParams;
import com.obviro.nvsi.inventory.storage.model.StorageArrayData;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.storage.inventory.StorageUtilFactory57;
import com.obviro.redcell.storage.sti.inventory.IStorageUtil57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class StorageServiceImpl implements IStorageService {
	
	/**
	 * BOM client used only by the capacity path, for both attribute queries.
	 */
	@Inject
	IOWBOMClient bom;

	/**
	 * Inventory object manager that loads arrays under the type key "STORAGE-StorageArray".
	 */
	@Inject
	IDSObjectMgr57 dsObjectMgr;
	
	@Inject
	RemoteContext context;

	static Logger LOG = Logger.getLogger(StorageServiceImpl.class);
	
	@Override
	public StorageArrayData getStorageArray(String storageArrayOID) {
		// Null stays the result both when no inventory object exists for the OID and when the
		// lookup throws InvException, which is only logged, so callers must treat null as either
		// case.
		StorageArrayData storageArray = null;
		try {
			IInvObject54 invObj = dsObjectMgr.getInvObject("STORAGE-StorageArray", storageArrayOID);
			if (invObj != null) {
				storageArray = Transform.fromInvObject(new StorageArrayData(), invObj);
			}
		} catch (InvException e) {
			LOG.error(e, e);
		}
		return storageArray;
	}
	
	@Override
	public CapacityResultParams getArrayCapacities(List<String> storageArrayOIDs) {
		CapacityResultParams retParams = new CapacityResultParams();
		// A null list makes getArrayDataForChart throw on storageArrayOIDs.size() before its own
		// try, so that case reaches this catch and yields an error response with no capacity data.
		// Failures inside the BOM queries are swallowed there and come back as a partial or empty
		// map instead.
		try {
			retParams.setCapacityData(getArrayDataForChart(storageArrayOIDs));
		} catch (Exception e) {
			retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Failed to get Storage Array Capacities data."));
			LOG.error(e, e);
		}
		return retParams;
	}
		
	@Override
	public DiskGroupsResultParams getArrayDiskGroupsAndVirtualDisks(List<String> storageArrayOIDs) {
		DiskGroupsResultParams retParams= new DiskGroupsResultParams();
		try {
			// All arrays are loaded in one call, and the storage utility groups the disk-group and
			// virtual-disk data by array OWOID.
			List<IInvObject54> invObjects = dsObjectMgr.getInvObjects("STORAGE-StorageArray", storageArrayOIDs);
			IStorageUtil57 util = new StorageUtilFactory57().createStorageUtil57();

			Map<OWOID, Object> dataMap = util.getAllDiskGroupsAndVirtualDisksForSA(invObjects);
			// A null map from the utility leaves diskGroupsInfo unset without an error response,
			// so callers see neither data nor failure.
			if(dataMap != null){
				Map<String, Object> retData = Maps.newHashMap();
				
				// Keys are converted from OWOID to their string OID so the result is keyed like
				// the OIDs callers pass in; values pass through unchanged.
				for (OWOID stArray: dataMap.keySet()) {
					retData.put(stArray.getOID(), dataMap.get(stArray));
				}
				
				retParams.setDiskGroupsInfo(retData);
			}		
		} catch (Exception e) {
			retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Failed to get Storage Array Disk groups and virtual disks information."));
			LOG.error(e, e);		
		}	
		return retParams;
	}	
			
	/**
	 * Returns a map from OID to nine capacity labels with float values, plus an aggregate under
	 * the key "TOTAL"; the initial capacity of size + 1 leaves room for that extra entry.
	 */
	private Map<String, Map<String, Float>> getArrayDataForChart(List<String> storageArrayOIDs) throws Exception {
		Map<String, Map<String, Float>> retMap = new HashMap<String, Map<String, Float>>(storageArrayOIDs.size() + 1);
		Vector<String> attribs;
		try {
			// ******************************************************************
			// Get DriverOID and then Get Capacities
			// ******************************************************************
			OWBOMQueryByOWOIDs qry = new OWBOMQueryByOWOIDs(storageArrayOIDs);
			// Depth 1 with the single DeviceDriverOID attribute asks the BOM only for the driver
			// references of the given arrays.
			qry.setDepth(1);
			attribs = new Vector<String>();
			attribs.add("DeviceDriverOID");
			List list = bom.getObjectsAttributes(qry, attribs).getReturnObjects();

			if (list != null && list.size() > 0) {
				// Only the first returned row is read; its DeviceDriverOID value is a list of
				// driver OIDs that becomes the input of the second query.
				Map oidResult = (Map)list.get(0);
				List refOids = (List) oidResult.get("DeviceDriverOID");
				
				qry = new OWBOMQueryByOWOIDs(refOids);
				attribs = new Vector<String>();
				attribs.add("TotalCapacity");
				attribs.add("FreeCapacity");
				attribs.add("AllocatedCapacity");
				attribs.add("AssignedCapacity");
				attribs.add("UnassignedCapacity");
				attribs.add("ExposedCapacity");
				attribs.add("UnexposedCapacity");
				attribs.add("UnmappedCapacity");
				attribs.add("UnmaskedCapacity");
								
				// The second query returns one row whose entries are parallel lists indexed alike:
				// "mapHandle" holds each driver object's OID, and each capacity attribute holds a
				// string per object at the same index.
				List attrlist = bom.getObjectsAttributes(qry, attribs).getReturnObjects();
				if (attrlist != null && attrlist.size() > 0) {
					Map result = (Map) attrlist.get(0);
					// If "mapHandle" is absent, oids is null and the loop's size call throws; the
					// outer catch then logs it and an empty map is returned.
					List oids = (List) result.get("mapHandle");
					List totCapacities = (List) result.get("TotalCapacity");
					List freeCapacities = (List) result.get("FreeCapacity");
					List allocCapacities = (List) result.get("AllocatedCapacity");
					List assCapacities = (List) result.get("AssignedCapacity");
					List unassCapacities = (List) result.get("UnassignedCapacity");
					List expCapacities = (List) result.get("ExposedCapacity");
					List unexpCapacities = (List) result.get("UnexposedCapacity");
					List unmapCapacities = (List) result.get("UnmappedCapacity");
					List unmaskCapacities = (List) result.get("UnmaskedCapacity");
					
					float totalCapacity = 0.0f;
					float freeCapacity = 0.0f;
					float allocatedCapacity = 0.0f;
					float assignedCapacity = 0.0f;
					float unassignedCapacity = 0.0f;
					float exposedCapacity = 0.0f;
					float unexposedCapacity = 0.0f;
					float unmappedCapacity = 0.0f;
					float unmaskedCapacity = 0.0f;

					float sumOfTotalCapacity = 0.0f;
					float sumOfFreeCapacity = 0.0f;
					float sumOfAllocatedCapacity = 0.0f;
					float sumOfAssignedCapacity = 0.0f;
					float sumOfUnassignedCapacity = 0.0f;
					float sumOfExposedCapacity = 0.0f;
					float sumOfUnexposedCapacity = 0.0f;
					float sumOfUnmappedCapacity = 0.0f;
					float sumOfUnmaskedCapacity = 0.0f;
			
					// Every value is parsed on its own, so one bad field zeroes only itself: with
					// TotalCapacity "512.0" and FreeCapacity "n/a" the row gets TOTAL 512.0 and
					// FREE CAPACITY 0.0. A missing list, a short list, a null or a non-numeric
					// string all land in the catch and become 0.0f. Each variable is reassigned on
					// every pass, so no value carries over from the previous OID.
					for (int i=0; i < oids.size(); i++) {
						String oid = (String)oids.get(i);
						try {
							totalCapacity = Float.parseFloat((String)totCapacities.get(i));
						}
						catch (Exception ex) {
							totalCapacity = 0.0f;
						}
						try {
							freeCapacity = Float.parseFloat((String)freeCapacities.get(i));
						}
						catch (Exception ex) {
							freeCapacity = 0.0f;
						}
						try {
							allocatedCapacity = Float.parseFloat((String)allocCapacities.get(i));
						}
						catch (Exception ex) {
							allocatedCapacity = 0.0f;
						}
						try {
							assignedCapacity = Float.parseFloat((String)assCapacities.get(i));
						}
						catch (Exception ex) {
							assignedCapacity = 0.0f;
						}
						try {
							unassignedCapacity = Float.parseFloat((String)unassCapacities.get(i));
						}
						catch (Exception ex) {
							unassignedCapacity = 0.0f;
						}
						try {
							exposedCapacity = Float.parseFloat((String)expCapacities.get(i));
						}
						catch (Exception ex) {
							exposedCapacity = 0.0f;
						}
						try {
							unexposedCapacity = Float.parseFloat((String)unexpCapacities.get(i));
						}
						catch (Exception ex) {
							unexposedCapacity = 0.0f;
						}
						try {
							unmappedCapacity = Float.parseFloat((String)unmapCapacities.get(i));
						}
						catch (Exception ex) {
							unmappedCapacity = 0.0f;
						}
						try {
							unmaskedCapacity = Float.parseFloat((String)unmaskCapacities.get(i));
						}
						catch (Exception ex) {
							unmaskedCapacity = 0.0f;
						}
						
						// Each per-object map uses the same label keys as the aggregate below, and
						// retMap is keyed by the OID from "mapHandle", not by the array OIDs
						// passed in.
						Map<String, Float> totalMap = new HashMap<String, Float>(10);
						totalMap.put("TOTAL", totalCapacity);
						totalMap.put("ASSIGNED CAPACITY", assignedCapacity);
						totalMap.put("UNASSIGNED CAPACITY", unassignedCapacity);
						totalMap.put("ALLOCATED CAPACITY", allocatedCapacity);
						totalMap.put("FREE CAPACITY", freeCapacity);
						totalMap.put("EXPOSED CAPACITY", exposedCapacity);
						totalMap.put("UNEXPOSED CAPACITY", unexposedCapacity);
						totalMap.put("UNMAPPED CAPACITY", unmappedCapacity);
						totalMap.put("UNMASKED CAPCAITY", unmaskedCapacity);

						retMap.put(oid, totalMap);

						// Running float sums; with two objects whose TOTAL is 100.0 and 50.5, the
						// aggregate TOTAL becomes 150.5.
						sumOfTotalCapacity += totalCapacity;
						sumOfFreeCapacity += freeCapacity;
						sumOfAllocatedCapacity += allocatedCapacity;
						sumOfAssignedCapacity += assignedCapacity;
						sumOfUnassignedCapacity += unassignedCapacity;
						sumOfExposedCapacity += exposedCapacity;
						sumOfUnexposedCapacity += unexposedCapacity;
						sumOfUnmappedCapacity += unmappedCapacity;
						sumOfUnmaskedCapacity += unmaskedCapacity;
					}
				
					// The aggregate is written only when the second query returned rows; with an
					// empty oids list it holds nine zeros.
					Map<String, Float> totalMap = new HashMap<String, Float>(10);
					totalMap.put("TOTAL", sumOfTotalCapacity);
					totalMap.put("ASSIGNED CAPACITY", sumOfAssignedCapacity);
					totalMap.put("UNASSIGNED CAPACITY", sumOfUnassignedCapacity);
					totalMap.put("ALLOCATED CAPACITY", sumOfAllocatedCapacity);
					totalMap.put("FREE CAPACITY", sumOfFreeCapacity);
					totalMap.put("EXPOSED CAPACITY", sumOfExposedCapacity);
					totalMap.put("UNEXPOSED CAPACITY", sumOfUnexposedCapacity);
					totalMap.put("UNMAPPED CAPACITY", sumOfUnmappedCapacity);
					totalMap.put("UNMASKED CAPCAITY", sumOfUnmaskedCapacity);
					retMap.put("TOTAL", totalMap);
				}
			}
		}
		catch (Exception ex) {
			// Any failure in either query or in reading the result row is logged and not rethrown,
			// so the caller gets the entries built before the failure.
			LOG.error("BOM EXCEPTION loading capacity information: " + ex);
		}
		return retMap;
	}
}
