/*
 * Saves contacts whose IDs must be unique and checks that validateContactId flags an ID in use and
 * passes a free one. It reads each saved contact back by oid, then deletes them all as a
 * background action awaited by token. Saving a contact with an oid that matches no stored contact
 * is answered with an error.
 */
package com.obviro.nvs.inventory.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.contact.ContactData;
import com.obviro.nvsi.inventory.contact.IContactService;
import com.obviro.transport.error.NVSErrorType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ContactServiceTest {

    /**
     * Gives a new contact with the given ID and email that has not been saved yet.
     */
    private static ContactData contact(IContactService contacts, String id, String email) {
        ContactData contact = contacts.createContact(id);
        contact.setEmail(email);
        return contact;
    }

    @Test
    public void savesContactsWithUniqueIdsAndDeletesThemInTheBackground() throws Exception {
        IContactService contacts = WebAppServer.service(IContactService.class);

        assertTrue(contacts.saveContact(contact(contacts, "noc", "noc@example.org")).isSuccess());
        assertTrue(contacts.saveContact(contact(contacts, "oncall", "oncall@example.org")).isSuccess());
        // A second contact with an ID that is already saved is refused with an ERROR response and
        // is not stored.
        assertEquals(NVSErrorType.ERROR, contacts.saveContact(contact(contacts, "noc", "other@example.org")).getResponse().getType());
        // A response is present only when the ID is taken; a free ID gives none.
        assertNotNull(contacts.validateContactId("noc").getResponse());
        assertNull(contacts.validateContactId("helpdesk").getResponse());

        List<String> oids = new ArrayList<String>();
        for (ContactData saved : contacts.getContacts()) {
            oids.add(saved.getOid());
            // Each email was built as the contact ID followed by the same domain, so it can be
            // checked from the ID alone. Every saved contact also carries the same default icon
            // key.
            assertEquals(saved.getContactId() + "@example.org", contacts.getContact(saved.getOid()).getEmail());
            assertEquals("RedCell.Images.Contact.Contact", saved.getIcon());
        }
        // Two, because the refused duplicate was not stored.
        assertEquals(2, oids.size());
        PayloadAction deleted = WebAppServer.awaitAction(contacts.deleteContacts(oids).getToken());
        assertNull(deleted.getError());
        assertTrue(contacts.getContacts().isEmpty());
    }

    @Test
    public void answersAnErrorWhenSavingAContactThatIsNotStored() throws Exception {
        IContactService contacts = WebAppServer.service(IContactService.class);
        ContactData gone = contact(contacts, "gone", "gone@example.org");
        gone.setOid("com.obviro.redcell.inventory.contact.ContactObject::gone");

        assertEquals(NVSErrorType.ERROR, contacts.saveContact(gone).getResponse().getType());
    }
}
