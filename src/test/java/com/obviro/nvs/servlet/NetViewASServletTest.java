/*
 * Tests the servlet that serves bound services over Hessian. A call made through
 * WebAppServer.service reaches the service as the caller, with the caller's address and session. A
 * GET is answered with status 500, and a concrete class named as the interface is not served. A
 * call without credentials runs as OWSystem with no remote context. CallerProbe makes the identity
 * and context that the servlet set up visible to the tests.
 */
package com.obviro.nvs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.obviro.core.config.annotations.Service;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.supportassist.ISupportAssist;
import com.obviro.transport.messaging.RemoteContext;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NetViewASServletTest {

    /** A service that reports who calls it, found through its @Service annotation. */
    @Service("com.obviro.nvs.servlet.NetViewASServletTest$CallerProbe")
    public interface ICallerProbe {
        List<String> caller();
    }

    public static class CallerProbe implements ICallerProbe {
        @Override
        public List<String> caller() {
            // With no RemoteContext the two context values become null instead of failing.
            RemoteContext context = RemoteContext.getCurrent();
            return Arrays.asList(new OWSecurityAPI().getUserName(),
                    context == null ? null : context.getSynergyAddress(),
                    context == null ? null : context.getSessionId());
        }
    }

    @Test
    public void postReachesTheBoundServiceAsTheCallerAndGetIsRefused() throws Exception {
        // bound by the modules
        assertNotNull(WebAppServer.service(ISupportAssist.class).getSupportAssistConfigs());

        // A credentialed call must see user admin, the test client's address and the session
        // "test-session".
        assertEquals(Arrays.asList("admin", WebAppServer.clientAddress(), "test-session"),
                WebAppServer.service(ICallerProbe.class).caller());

        // A GET to the same endpoint gives status 500.
        assertEquals(500, WebAppServer.get("/netview/Service?iface=" + ISupportAssist.class.getName()));
    }

    @Test
    public void aClassThatIsNoServiceInterfaceIsNotExposed() throws Exception {
        // The proxy names the implementation class rather than the interface, so the call must
        // fail with HessianConnectionException.
        ICallerProbe probe = (ICallerProbe) new HessianProxyFactory().create(ICallerProbe.class,
                WebAppServer.base() + "/netview/Service?iface=" + CallerProbe.class.getName());
        try {
            probe.caller();
            fail("a class the container builds was exposed");
        } catch (HessianConnectionException e) {
            // refused
        }
    }

    @Test
    public void aCallWithoutCredentialsRunsAsTheSystemWithoutContext() throws Exception {
        // A proxy made without credentials: the service must see OWSystem and no context.
        ICallerProbe probe = (ICallerProbe) new HessianProxyFactory().create(ICallerProbe.class,
                WebAppServer.base() + "/netview/Service?iface=" + ICallerProbe.class.getName());
        assertEquals(Arrays.asList("OWSystem", null, null), probe.caller());
    }
}
