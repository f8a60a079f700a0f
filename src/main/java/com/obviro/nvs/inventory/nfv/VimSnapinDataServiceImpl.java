/*
 * Reads inventory for one VIM, which is looked up by oid in the IVimRepository obtained from
 * Factory. The reservation and hypervisor queries send an attribute list and a cloudId filter to
 * DSIDataSource and return its ReturnParams, packing any exception into an ERROR response. The
 * metrics call copies the VIM bean's own capacity figures into a VimMetricParams and lets
 * exceptions propagate.
 */
package com.obviro.nvs.inventory.nfv;

import com.obviro.common.binder.Factory;
import com.obviro.nfv.domain.model.record.IVimRepository;
import com.obviro.nfv.record.inventory.VimBean;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIFilterUtil;
import com.obviro.nvsi.inventory.nfv.IVimSnapinDataService;
import com.obviro.nvsi.inventory.nfv.VimMetricParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;

import java.util.Arrays;
import java.util.List;

public class VimSnapinDataServiceImpl implements IVimSnapinDataService{

	/**
	 * Lists the VDU reservations that belong to the VIM, returning the DSI result unchanged.
	 */
	public ReturnParams getVimVduReservations(String vimOid) {
		try{
			IVimRepository repo = Factory.getInstance(IVimRepository.class);
			// The bean is used only for its name, which is the value matched in the filter below.
			// If the lookup yields null, the getName() call throws and the catch block reports it.
			VimBean bean = repo.findById(vimOid);
			
			// These qualified attribute names choose which reservation fields come back for each
			// row. Adding or removing one here changes the columns every caller receives.
			List<String> attrs = Arrays.asList(new String[]{
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_uuid",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_name",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_description",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_keyValue",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_cloudId",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_namespace",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_vnfId",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_vduRecordId",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_cpu",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_memory",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_disk",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_reservationDate",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_created",
					"com.obviro.nfv.nfvi.inventory.VduReservationBean_updated"
			});

			// Matches reservations of type NFV-VDUReservation whose cloudId equals the VIM's name,
			// not its oid.
			Filter filter = DSIFilterUtil.filterGetAll("NFV-VDUReservation", "com.obviro.nfv.nfvi.inventory.VduReservationBean_cloudId", FilterOperator.EQUAL, bean.getName());
			ReturnParams params = DSIDataSource.executeAction(50, attrs, filter);
			
			return params;
		}catch(Exception e){
			// Failures come back as a fresh ReturnParams carrying an ERROR with the exception's
			// message and cause. Callers must therefore check the response rather than catch an
			// exception.
			ReturnParams params = new ReturnParams();
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			return params;
		}
	}

	/**
	 * Follows the same flow as getVimVduReservations, but against the NFV-Hypervisor entity type
	 * with hypervisor capacity fields.
	 */
	public ReturnParams getVimHypervisors(String vimOid) {
		
		try{
			IVimRepository repo = Factory.getInstance(IVimRepository.class);
			VimBean bean = repo.findById(vimOid);
			
			// Each of disk, CPU and memory has total, used, free, reserved and unallocated fields,
			// plus host and last-synced details.
			List<String> attrs = Arrays.asList(new String[]{
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_uuid",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_name",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_description",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_keyValue",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cloudId",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cloudOid",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_hostId",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_hostIpAddress",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_hypervisorType",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cpuTotal",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cpuUsed",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cpuFree",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cpuReserved",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_cpuUnallocated",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_memoryTotal",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_memoryUsed",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_memoryFree",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_memoryReserved",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_memoryUnallocated",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_diskTotal",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_diskUsed",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_diskFree",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_diskReserved",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_diskUnallocated",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_lastSynced",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_created",
					"com.obviro.nfv.nfvi.inventory.HypervisorBean_updated"
			});
			
			// As for reservations, the VIM's name is the cloudId value that is matched.
			Filter filter = DSIFilterUtil.filterGetAll("NFV-Hypervisor", "com.obviro.nfv.nfvi.inventory.HypervisorBean_cloudId", FilterOperator.EQUAL, bean.getName());
			ReturnParams params = DSIDataSource.executeAction(50, attrs, filter);
	
			return params;
		}catch(Exception e){
			ReturnParams params = new ReturnParams();
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			return params;
		}
		
	}
	
	/**
	 * There is no try/catch here. A failed repository call, or a null bean once its getters are
	 * called, throws to the caller instead of producing an error response.
	 */
	public VimMetricParams getVimMetrics(String vimOid) {
		IVimRepository repo = Factory.getInstance(IVimRepository.class);
		VimBean bean = repo.findById(vimOid);
		
		// The constructor arguments go disk, then CPU, then memory, each as total, used, free,
		// reserved. This order must be kept when editing.
		return new VimMetricParams(
				bean.getDiskTotal(), bean.getDiskUsed(), bean.getDiskFree(), bean.getDiskReserved(),
				bean.getCpuTotal(), bean.getCpuUsed(), bean.getCpuFree(), bean.getCpuReserved(),
				bean.getMemoryTotal(), bean.getMemoryUsed(), bean.getMemoryFree(), bean.getMemoryReserved());
	}

}
