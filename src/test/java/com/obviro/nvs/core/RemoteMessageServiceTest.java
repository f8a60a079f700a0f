/*
 * Sends a message through the remote message service, addressed to this test's client, and checks
 * that it is relayed back with its topic and priority unchanged.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;

import com.obviro.netview.messaging.DestinationTopics;
import com.obviro.nvs.WebAppServer;
import com.obviro.transport.messaging.IRemoteMessageService;
import com.obviro.transport.messaging.Message;
import com.obviro.transport.messaging.RemoteContext;

import org.junit.Test;

public class RemoteMessageServiceTest {

    @Test
    public void relaysAMessageToTheAddressInItsContext() throws Exception {
        // The context carries the test client's own address, which is where the relayed message
        // must arrive.
        RemoteContext to = new RemoteContext(WebAppServer.clientAddress(), 1L, 1L, 0L, "relay-session");

        WebAppServer.service(IRemoteMessageService.class).doSend(
                new Message(to, DestinationTopics.NOTIFICATION_USER, "Maintenance at noon.", Message.Priority.HIGH));

        // Waits for a message with the text sent above.
        Message relayed = WebAppServer.awaitMessage("Maintenance at noon.");
        assertEquals(DestinationTopics.NOTIFICATION_USER, relayed.getTopic());
        assertEquals(Message.Priority.HIGH, relayed.getPriority());
    }
}
