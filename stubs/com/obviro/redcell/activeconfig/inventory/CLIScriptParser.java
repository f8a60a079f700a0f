// Stand-in for the host platform: the parser of the attributes (tags) of embedded CLI and JSON
// scripts. The parser is not here: it finds no tags (null), and the caller keeps the states it has.
package com.obviro.redcell.activeconfig.inventory;


import java.util.Map;
public class CLIScriptParser {

    private Map<String, Integer> applicableTags;

    public Map<String, Integer> getApplicableTags() {
        return applicableTags;
    }

    public CLIScriptParser(String scriptText, Map<String,Object> props) {
    }
}
