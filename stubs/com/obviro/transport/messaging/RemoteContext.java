// Stand-in for the host platform: the remote caller's context, kept per thread.
package com.obviro.transport.messaging;

import java.io.Serializable;

public class RemoteContext implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final ThreadLocal<RemoteContext> CURRENT = new ThreadLocal<RemoteContext>();

    private String synergyAddress;
    private String userIp;
    private long userId;
    private long domainId;
    private long instanceId;
    private String sessionId;
    private String context;
    private Long primaryDomainId;

    public RemoteContext() {
    }

    public RemoteContext(String synergyAddress, long userId, long domainId, long instanceId, String sessionId) {
        this(synergyAddress, null, userId, domainId, instanceId, sessionId, null);
    }

    public RemoteContext(String synergyAddress, String userIp, long userId, long domainId, long instanceId,
            String sessionId, String context) {
        this.synergyAddress = synergyAddress;
        this.userIp = userIp;
        this.userId = userId;
        this.domainId = domainId;
        this.instanceId = instanceId;
        this.sessionId = sessionId;
        this.context = context;
    }

    public static RemoteContext getCurrent() {
        return CURRENT.get();
    }

    public static void setContext(RemoteContext context) {
        CURRENT.set(context);
    }

    public static void removeContext() {
        CURRENT.remove();
    }

    public String getSynergyAddress() {
        return synergyAddress;
    }

    public String getUserIp() {
        return userIp;
    }

    public long getUserId() {
        return userId;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContext() {
        return context;
    }

    public Long getPrimaryDomainId() {
        return primaryDomainId;
    }

    public void setPrimaryDomainId(Long primaryDomainId) {
        this.primaryDomainId = primaryDomainId;
    }

    @Override
    public String toString() {
        return "RemoteContext[" + synergyAddress + ", user " + userId + ", session " + sessionId + "]";
    }
}
