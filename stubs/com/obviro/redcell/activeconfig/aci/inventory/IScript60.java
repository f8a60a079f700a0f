// Stand-in for the host platform: a script of an adaptive CLI (active configuration).
package com.obviro.redcell.activeconfig.aci.inventory;

import java.util.Map;

public interface IScript60 {

    String getModifiedText();

    void setModifiedText(String scriptText);

    /** The stored name of the script's language. */
    String getType();

    /** The state code of each attribute (tag) the script uses. */
    Map<String, Integer> getTagProperties();

    void setTagProperties(Map<String, Integer> tagProperties);

    void setModifiedTagProperties(Map<String, Integer> tagProperties);
}
