/*
 * Builds a circuit path DTO for a circuit OID by asking a device driver's circuit service for its
 * path data and copying the A and Z end names, the forward (A to Z) hop list and the return (Z to
 * A) hop list into it. getCircuitPath drives the flow, and buildPathDetailsList converts each hop
 * list. getMockPathData supplies fixed two-hop data when the driver lookup reports the interface
 * as unsupported.
 */
package com.obviro.nvs.circuits;

import com.obviro.ddi.DeviceDriverFactory;
import com.obviro.ddi.InterfaceNotSupportedException;
import com.obviro.ddi.ems.IDriverCircuitService;
import com.obviro.ddi.ems.PathData;
import com.obviro.ddi.ems.PathEntry;
import com.obviro.nvsi.circuits.CircuitDetailsDTO;
import com.obviro.nvsi.circuits.CircuitPathDTO;
import com.obviro.nvsi.circuits.ICircuitService;
import com.google.common.collect.Lists;

import java.util.List;

public class CircuitServiceImpl implements ICircuitService {
	
	
	public CircuitServiceImpl(){
		
	}

	@Override
	public CircuitPathDTO getCircuitPath(String circuitOid) {
		
		CircuitPathDTO pathDTO = new CircuitPathDTO();
		
		PathData pathData;
		
		try {
			
			// The driver is looked up under a fixed name, not one derived from the circuit OID.
			// Other exceptions from the lookup or from getCircuitPaths are not caught here and
			// reach the caller.
			IDriverCircuitService service = (IDriverCircuitService) DeviceDriverFactory.getImplementation(IDriverCircuitService.class, "HUAWEI");
			pathData = service.getCircuitPaths(circuitOid);
			
		} catch (InterfaceNotSupportedException e) {
			e.printStackTrace();
			pathData = getMockPathData();
		}
		

		// A null result leaves the DTO with no names or paths set rather than failing.
		if (pathData != null){
			pathDTO.setaName(pathData.getaName());
			pathDTO.setzName(pathData.getzName());
			
			// Both hop lists must be non-null because buildPathDetailsList iterates them directly.
			List<PathEntry> azPathList = pathData.getAtoZPath();
			pathDTO.setForwardPath(buildPathDetailsList(azPathList));
			
			List<PathEntry> zaPathList = pathData.getZtoAPath();
			pathDTO.setReturnPath(buildPathDetailsList(zaPathList));
		}

		return pathDTO;
	}
	
	private List<CircuitDetailsDTO> buildPathDetailsList(List<PathEntry> pathEntries){
		
		List<CircuitDetailsDTO> detailsList = Lists.newArrayList();
		
		// Order is kept, so output hops follow the input sequence, and an empty list yields an
		// empty result.
		for (PathEntry path : pathEntries){
			CircuitDetailsDTO item = new CircuitDetailsDTO();
			
			// The entry's device name is stored in the DTO's device OID field.
			item.setDeviceOid(path.getDeviceName());
			item.setInInterface(path.getInInterface());
			item.setInIPAddress(path.getInIpAddress());
			item.setInLabel(path.getInLabel());
			item.setOutInterface(path.getOutInterface());
			item.setOutIPAddress(path.getOutIpAddress());
			item.setOutLabel(path.getOutLabel());
			item.setNextHop(path.getNextHop());
			item.setBandwidth(path.getBandwidth());
			
			detailsList.add(item);
		}
		
		return detailsList;
	}
	
	private PathData getMockPathData(){
		System.out.println("CircuitServiceImpl.getMockPathData()");
		
		PathEntry pe;
		
		List<PathEntry> forwardPE = Lists.newArrayList();
		pe = new PathEntry("OCTWTC.C5-599", "1/5/1","12", "100.100.5.37", "1/5/1", "12", "100.100.5.37", "10.100.20.3");
		forwardPE.add(pe);
		pe = new PathEntry("HC2.OC1.H3-011", "1/8/1","16", "10.100.5.37", "1/1","12", "100.100.5.37", "10.20.20.3");
		forwardPE.add(pe);
		
		// The return list holds the same two entries as the forward list, in reverse order.
		List<PathEntry> reversePE = Lists.newArrayList();
		pe = new PathEntry("HC2.OC1.H3-011", "1/8/1","16", "10.100.5.37", "1/1","12", "100.100.5.37", "10.20.20.3");
		reversePE.add(pe);
		pe = new PathEntry("OCTWTC.C5-599", "1/5/1","12", "100.100.5.37", "1/5/1", "12", "100.100.5.37", "10.100.20.3");
		reversePE.add(pe);	
		
		return new PathData("A Point", "Z Point", forwardPE, reversePE);
	}

}
