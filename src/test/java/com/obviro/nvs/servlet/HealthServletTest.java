/*
 * Checks the health endpoint while the server starts, with a long ready delay. The endpoint
 * answers 503 before the server is ready and 200 afterwards, and a callback request then sends a
 * message back to the client's address.
 */
package com.obviro.nvs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obviro.nvs.WebAppServer;
import com.obviro.transport.messaging.Message;

import org.junit.Test;

public class HealthServletTest {

    static {
        // Long enough that the first check surely comes before the server is ready.
        System.setProperty("appserver.ready.delay", "8000");
    }

    @Test
    public void answersUnavailableUntilReadyThenOkAndCallsBack() throws Exception {
        // Starts the server, or waits for it, before the first request.
        WebAppServer.base();
        assertEquals(503, WebAppServer.get("/health?callback=" + WebAppServer.clientAddress()));

        int status = 503;
        // Polls every 200 ms for up to 150 rounds, about 30 s, which is well past the 8000 ms
        // delay.
        for (int i = 0; i < 150 && status == 503; i++) {
            Thread.sleep(200);
            status = WebAppServer.get("/health");
        }
        assertEquals(200, status);

        // Once the server is ready, the callback request gets a 200, and a message goes back to
        // the given address.
        assertEquals(200, WebAppServer.get("/health?callback=" + WebAppServer.clientAddress()));
        Message message = WebAppServer.awaitMessage("Application Server is now up.");
        assertNotNull(message);
        // The message comes back addressed to this client's address.
        assertEquals(WebAppServer.clientAddress(), message.getRemoteContext().getSynergyAddress());
    }
}
