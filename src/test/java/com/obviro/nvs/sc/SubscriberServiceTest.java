/*
 * Covers the two kinds of links the subscriber service keeps. One kind is consumers attached to a
 * service. The other is services subscribed to a template, where the template is addressed by the
 * edit key of an open, unsaved edit.
 */
package com.obviro.nvs.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.sc.ISCService;
import com.obviro.nvsi.sc.ISubscriberService;
import com.obviro.nvsi.sc.model.MemberDTO;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.beans.IEditKey;

import org.junit.Test;

public class SubscriberServiceTest {

    @Test
    public void consumersAreAddedToAServiceAndRemoved() throws Exception {
        ISubscriberService subscribers = WebAppServer.service(ISubscriberService.class);
        String service = Services.create("def-shared", false);

        // The consumer object is only built here; it is listed for the service after
        // saveConsumerChanges.
        BeanObject consumer = subscribers.createServiceConsumer(service);
        subscribers.saveConsumerChanges(consumer);
        assertEquals(1, subscribers.consumersForService(service).size());

        // The consumer is removed by the entity id that consumersForService reports for it.
        subscribers.removeServiceConsumer(service, subscribers.consumersForService(service).get(0).getEntityID());
        assertTrue(subscribers.consumersForService(service).isEmpty());
    }

    @Test
    public void servicesSubscribeToATemplateAndUnsubscribe() throws Exception {
        ISubscriberService subscribers = WebAppServer.service(ISubscriberService.class);
        // The template is created but never saved; only its edit key is used to address it.
        MemberDTO template = WebAppServer.service(ISCService.class).createFromDefinition("def-gold", true);
        IEditKey key = template.getBeanObject().getEditKey();
        String first = Services.create("def-gold", false);
        String second = Services.create("def-gold", false);

        subscribers.addUpdateSubscriber(key, first, true);
        // The two subscriptions differ in their boolean argument, and both are still listed for
        // the key.
        subscribers.addUpdateSubscriber(key, second, false);
        assertEquals(2, subscribers.subscribersForKey(key).size());

        subscribers.removeSubscriber(key, first);
        // After the first is removed, the second is the only subscriber left.
        assertEquals(second, subscribers.subscribersForKey(key).get(0).getEntityID());
        // The template's open edit was never saved, so it is cancelled to release it.
        WebAppServer.service(IDSIWriteService.class).cancelEdit(key);
    }
}
