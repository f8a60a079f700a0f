/*
 * Declares the remote operations on contacts: create one for an id, validate an id, load one or
 * all, save, and delete one or many by oid. Saves return ModificationParams and deletes return
 * ReturnParams.
 */
package com.obviro.nvsi.inventory.contact;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;

import java.util.List;

@Service("com.obviro.nvs.inventory.contact.ContactServiceImpl")
public interface IContactService {

    ContactData createContact(String contactId);

    ContactData getContact(String contactOid);

    ReturnParams deleteContact(String contactOid);

    ModificationParams saveContact(ContactData contact);

    ValidationParams validateContactId(String contactId);

    List<ContactData> getContacts();

    ReturnParams deleteContacts(List<String> contactOids);
}
