// Stand-in for the host platform: a script of an adaptive CLI ("AC_Script"), kept with its
// configuration; its fields are the attributes "AC_Script_<Field>".
package com.obviro.redcell.activeconfig.inventory;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.activeconfig.aci.inventory.IScript60;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class ScriptObject extends AbstractBaseDomainObject implements IScript60 {

    ScriptObject() {
        init(new InvBaseObject("AC_Script", ScriptObject.class.getName() + "::" + UUID.randomUUID(),
                Collections.<OWBCDTAttribute>emptyList()));
    }

    @Override
    public String getModifiedText() {
        return (String) readProperty("AC_Script_Text");
    }

    @Override
    public void setModifiedText(String scriptText) {
        storeProperty("AC_Script_Text", scriptText);
    }

    @Override
    public String getType() {
        return (String) readProperty("AC_Script_Type");
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Integer> getTagProperties() {
        return (Map<String, Integer>) readProperty("AC_Script_TagProperties");
    }

    @Override
    public void setTagProperties(Map<String, Integer> tagProperties) {
        storeProperty("AC_Script_TagProperties", tagProperties);
    }

    @Override
    public void setModifiedTagProperties(Map<String, Integer> tagProperties) {
        setTagProperties(tagProperties);
    }
}
