/*
 * Creates a service, or a template, from a definition and saves it before handing back its OID.
 */
package com.obviro.nvs.sc;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.sc.ISCService;
import com.obviro.nvsi.sc.model.MemberDTO;

/** Services made through the service catalog, as a client makes them. */
final class Services {

    private Services() {
    }

    /** A new service (or template) of the definition, saved, and its OID. */
    static String create(String definitionOid, boolean template) throws Exception {
        MemberDTO created = WebAppServer.service(ISCService.class).createFromDefinition(definitionOid, template);
        // The member from createFromDefinition is only a new edit, so it is saved here to make its
        // OID usable by later service calls.
        WebAppServer.service(IDSIWriteService.class).saveEntity(created.getBeanObject());
        return created.getNode().getOid();
    }
}
