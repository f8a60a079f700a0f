// Stand-in for the host platform: the message the discovery engine publishes about a discovery or
// inspection job as it goes. A listener added to any instance receives every message published.
package com.obviro.redcell.discovery.equipment;

import com.obviro.runtime.IOWEventListener;
import com.obviro.runtime.OWEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCDiscoveryMessageEvent extends OWEvent {
    private static final long serialVersionUID = 1L;
    private static final List<IOWEventListener> LISTENERS = new CopyOnWriteArrayList<IOWEventListener>();

    private int acknowledge;

    public RCDiscoveryMessageEvent() {
    }

    public RCDiscoveryMessageEvent(String jobID, int messageType, Map<?, ?> data) {
        this.jobID = jobID;
        this.messageType = messageType;
        this.data.putAll(data);
    }

    /** Delivers the message to every listener added. */
    public void publish() {
        for (IOWEventListener listener : LISTENERS) {
            try {
                listener.action(this);
            } catch (Exception e) {
                listener.exceptionOccurred(e);
            }
        }
    }

    public void set_OW_Acknowledge(int acknowledge) {
        this.acknowledge = acknowledge;
    }

    public void addEventListener(IOWEventListener listener) {
        LISTENERS.add(listener);
    }

    public void removeEventListener(IOWEventListener listener) {
        LISTENERS.remove(listener);
    }

    private String jobID;

    public String getJobID() {
        return jobID;
    }

    private int messageType;

    public int getMessageType() {
        return messageType;
    }

    public void acknowledge() {
    }

    private String protocol;

    public String getProtocol() {
        return protocol;
    }

    private HashMap<Object, Object> data = new HashMap<Object, Object>();

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getData() {
        return (Map<K, V>) (Map<?, ?>) data;
    }
}
