// Stand-in for the host platform: the parser of the attributes (tags) of embedded CLI and JSON
// scripts: a tag is the text between the tag delimiters or the optional-tag delimiters (each a
// pair such as "<>"). A script whose delimiters do not pair up has no tags (null) and a problem.
package com.obviro.redcell.activeconfig.inventory;


import java.util.LinkedHashMap;
import java.util.Map;
public class CLIScriptParser {

    private Map<String, Integer> applicableTags = new LinkedHashMap<String, Integer>();

    private String problem;

    /** The tags found, each with state 1 (a configuration attribute). */
    public Map<String, Integer> getApplicableTags() {
        return applicableTags;
    }

    /** Why the delimiters do not pair up; null when they do. */
    String getProblem() {
        return problem;
    }

    public CLIScriptParser(String scriptText, Map<String,Object> props) {
        String text = scriptText == null ? "" : scriptText;
        for (String key : new String[] { "AC_Script_TagDelimiter", "AC_Script_OptDelimiter" }) {
            Object pair = props == null ? null : props.get(key);
            if (!(pair instanceof String) || ((String) pair).length() != 2) {
                continue;
            }
            char open = ((String) pair).charAt(0);
            char close = ((String) pair).charAt(1);
            int start = -1;
            for (int i = 0; i < text.length() && problem == null; i++) {
                if (text.charAt(i) == open && start < 0) {
                    start = i;
                } else if (text.charAt(i) == open || (text.charAt(i) == close && start < 0)) {
                    problem = "'" + text.charAt(i) + "' at " + i + " does not pair up";
                } else if (text.charAt(i) == close) {
                    applicableTags.put(text.substring(start + 1, i), 1);
                    start = -1;
                }
            }
            if (problem == null && start >= 0) {
                problem = "'" + open + "' at " + start + " has no closing '" + close + "'";
            }
        }
        if (problem != null) {
            applicableTags = null;
        }
    }
}
