/*
 * Routes discovery progress events from the rule engine back to the clients that started each
 * inspection job. Jobs register through the shared instance with their RemoteContext, and the
 * static map from job ID to ListenerInfo is guarded by locking on the map itself. A single
 * RCDiscoveryMessageEvent subscription is created with the first registration and dropped once the
 * map empties. Each incoming event is matched to its job by ID, a payload is built for its message
 * type and sent on the inspection topic, and a DISCOVERY_FINISH event acknowledges and unregisters
 * the job.
 */
package com.obviro.nvs.inventory.discovery;

import com.obviro.common.exception.OWException;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.inventory.discovery.functions.DiscoveryFunctions;
import com.obviro.nvsi.inventory.discovery.IDiscoveryService;
import com.obviro.nvsi.inventory.discovery.InspectionMessageType;
import com.obviro.nvsi.inventory.discovery.InspectionPayload;
import com.obviro.redcell.discovery.equipment.RCDiscoveryMessageEvent;
import com.obviro.runtime.IOWEventListener;
import com.obviro.runtime.OWEvent;
import com.obviro.transport.messaging.Message;
import com.obviro.transport.messaging.RemoteContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiscoveryInspectionListener 
implements IOWEventListener {
	static Logger LOG = Logger.getLogger(DiscoveryInspectionListener.class);
	
	/**
	 * Shared by every job, and every access locks on this map. Whether it is empty decides if the
	 * event subscription is kept.
	 */
	static Map<String, ListenerInfo> contextMap = new HashMap<String, ListenerInfo>();
	/**
	 * Null while no subscription is active; it is created lazily in addEventListener and reset to
	 * null in removeEventListener.
	 */
	static RCDiscoveryMessageEvent discoveryMessageEvent;
	static DiscoveryInspectionListener listener = new DiscoveryInspectionListener();
	
	public static DiscoveryInspectionListener getInstance() {
		return listener;
	}
	
	public void addEventListener(RemoteContext remoteContext, String jobID) {
		if (LOG.isDebugEnabled())
			LOG.debug("addEventListener() entering");
		synchronized(contextMap) {
			try { 
				// Only the first registration subscribes, so concurrent jobs share one
				// subscription.
				if (discoveryMessageEvent == null) {
					discoveryMessageEvent = new RCDiscoveryMessageEvent();
					discoveryMessageEvent.set_OW_Acknowledge(2);
					discoveryMessageEvent.addEventListener(listener);
					if (LOG.isDebugEnabled())
						LOG.debug("addEventListener() event listener added");
				}
				
				// Registering a job ID that is already present replaces its earlier context.
				contextMap.put(jobID, new ListenerInfo(remoteContext));
				LOG.info("Event Listener Added: " + jobID + ", context: " + remoteContext);
			} 
			catch (Exception e) {
				LOG.error("Error in addListeners", e);
			}
			catch (Throwable t) {
				LOG.error("Throwable Error in addListeners", t);
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("addEventListener() leaving");
	}
	
	public void removeEventListener(String jobID) {
		if (LOG.isDebugEnabled())
			LOG.debug("removeEventListener() entering");
		synchronized(contextMap) {
			try {
				// An unknown job ID is only logged, and the emptiness check below still runs.
				if (contextMap.containsKey(jobID)) {
					contextMap.remove(jobID);
					LOG.info("Event Listener Removed: " + jobID);
				}
				else {
					LOG.error("Attempted to remove event listener for  unknown job: " + jobID);
					LOG.error("The following jobs are currently known: " + contextMap.toString());
				}
			}
			catch (Exception e) {
				LOG.error("Error in removeEventListener", e);
			}
			catch (Throwable t) {
				LOG.error("Throwable Error in removeEventListener", t);
			}
			finally {
				// This runs in finally so the subscription is released when the last job leaves,
				// even if the removal above failed.
				if (contextMap.isEmpty()) {
					try {
						if (discoveryMessageEvent != null) {
							discoveryMessageEvent.removeEventListener(listener);
							discoveryMessageEvent = null;
						}
					}
					catch (Exception e) {
						// this shouldnt break anything
						LOG.error("Exception occured during event listener removal: ", e);
					}
				}
			}
		}
		if (LOG.isDebugEnabled())
			LOG.debug("removeEventListener() leaving");
	}
	
	@Override
	public void action(OWEvent event) throws OWException {
		if (LOG.isDebugEnabled())
			LOG.debug("action() entering");
		try {
			if(event instanceof RCDiscoveryMessageEvent) {
				RCDiscoveryMessageEvent discoveryEvent = (RCDiscoveryMessageEvent) event;
		        discoveryEvent.set_OW_Acknowledge(2);
		        String jobId = discoveryEvent.getJobID();
		        ListenerInfo info;
		        synchronized (contextMap) {
		        	// Only the lookup holds the lock, and building and sending the payload happen
		        	// outside it so other jobs can register meanwhile.
		        	info = contextMap.get(jobId);
		        }
		        if (info != null) {
		        	InspectionMessageType type = IValueEnum.Resolver.resolve(InspectionMessageType.class, discoveryEvent.getMessageType());
		        	
		        	InspectionPayload payload = new InspectionPayload();
		        	payload.setMessageType(type);
		        	payload.setData(getInspectionDataFor(type, discoveryEvent));
		        	
		        	emitMessage(info, payload);
		        	
		        	// The finish event ends the job's registration. Removing the last job also
		        	// drops the shared subscription, so a later job must register again.
		        	if (type == InspectionMessageType.DISCOVERY_FINISH) {
		        		discoveryEvent.acknowledge();
		        		listener.removeEventListener(jobId);
		        	}
		        }
		        else {
		        	// Events for jobs never registered or already finished are logged and dropped,
		        	// which is why the inspect runnable registers before starting discovery.
		        	LOG.warn("Discovery Inspection Listener received event w/job not in context map: " + jobId);
		        	synchronized (contextMap) {
		        		LOG.warn("Discovery currently contains the following jobs: " + contextMap.toString());
		        	}
		        }
			}
			else 
				LOG.error("Received event is not of correct class: " + event.getClass().getName());
				
			
		} catch (Exception e) {
			LOG.error("Exception: " + e.getMessage(), e);
		} catch (Throwable t) {
			LOG.error("Caught Throwable: " + t.getMessage(), t);
		}
		if (LOG.isDebugEnabled())
			LOG.debug("action() leaving");
	}
	
	private void emitMessage(ListenerInfo listener, InspectionPayload payload) {
        // The send runs with the class loader held in the job's ListenerInfo, and finally restores
        // the caller's loader so the event thread is left as it was.
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        try {
			Thread.currentThread().setContextClassLoader(listener.originalLoader);
            NVMessaging.sendMessage(Message.create(listener.context, IDiscoveryService.INSPECTION_TOPIC, payload));
            if (LOG.isDebugEnabled())
    			LOG.debug("emitMessage() message sent...");
            if (LOG.isTraceEnabled()) {
            	LOG.trace("Context: " + listener.context);
            	LOG.trace("Payload: " + payload.getMessageType() + " " + payload.getData());
            }
		} catch (Exception e) {
			LOG.error("emitMessage() exception:", e);
		} catch (Throwable t) {
			LOG.error("emitMessage() throwable:", t);
		} finally {
			Thread.currentThread().setContextClassLoader(original);
		}
	}
	
	@Override
	public void disconnectOccurred(String reason) {}
	
	@Override public void exceptionOccurred(Exception exception) {}
	
	/**
	 * Picks the DiscoveryFunctions converter for the message type and applies it to the event;
	 * device success and failure share one converter. A type not listed is logged and yields null,
	 * so the payload goes out with null data. The result is cast unchecked to whatever type the
	 * caller expects.
	 */
	private static <T extends Object> T getInspectionDataFor(InspectionMessageType msgType, RCDiscoveryMessageEvent event) {
		if (LOG.isDebugEnabled())
			LOG.debug("============================================================");
		if (LOG.isDebugEnabled())
			LOG.debug("--> type     = " + msgType.toString());
		if (LOG.isDebugEnabled())
			LOG.debug("--> protocol = " + event.getProtocol());
		switch (msgType) {

		case DISCOVERY_INIT:
			return (T) DiscoveryFunctions.initInspection().apply(event);
		case PREVIOUSLY_DISCOVERED:
			return (T) DiscoveryFunctions.alreadyKnown().apply(event);
		case ICMP_RESPONSE  :
			return (T) DiscoveryFunctions.icmpResponse().apply(event);
		case ICMP_NO_RESPONSE :
			return (T) DiscoveryFunctions.noResponse().apply(event);
		case ICMP_NO_PING:
			return (T) DiscoveryFunctions.noPing().apply(event);
		case HOSTNAME_RESOLVE:
			return (T) DiscoveryFunctions.hostName().apply(event);
		case DISCOVERY_FINISH:
			return (T) DiscoveryFunctions.finishedInspection().apply(event);
		case REQUIRED_AUTHS:
			return (T) DiscoveryFunctions.required().apply(event);
		case SUPPORTED_AUTHS:
			return (T) DiscoveryFunctions.supported().apply(event);
		case SUCCESS_DISCOVERY:
		case FAILURE_DISCOVERY:
			return (T) DiscoveryFunctions.discoveredDevice().apply(event);
		case RESPONSE_LOCALLY_EXCLUDED:
			return (T) DiscoveryFunctions.locallyExcluded().apply(event);
		case RESPONSE_GLOBALLY_EXCLUDED:
			return (T) DiscoveryFunctions.globallyExcluded().apply(event);
		default:
			LOG.error("UNHANDLED MSG TYPE: " + msgType + " (" + msgType.type() + ")");
		}
		return null;
	}
}
