// Stand-in for the host platform: the rule that checks a script. An embedded CLI or JSON script
// (one with tag delimiters) passes when its delimiters pair up and each tag is one of the script's
// attributes; otherwise the event gets the error text. A Perl script is checked with the local
// perl ("perl -c" on its text), and a failed check leaves perl's message in the event. Other
// languages are not checked here, and the event says so.
package com.obviro.redcell.activeconfig.inventory;

import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.OWRuntime;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.apache.commons.io.IOUtils;

public class CheckScript extends AbstractRule<CheckScriptEvent> {
    private static final long serialVersionUID = 1L;

    public CheckScript() {
        super(CheckScriptEvent.class);
    }

    @Override
    public void runRule(CheckScriptEvent event) throws Exception {
        if (event.getScriptType() == 2) {
            Process perl = OWRuntime.exec("perl -c -");
            try (OutputStream in = perl.getOutputStream()) {
                in.write(event.getText().getBytes(StandardCharsets.UTF_8));
            }
            String message = IOUtils.toString(perl.getErrorStream(), StandardCharsets.UTF_8).trim();
            if (perl.waitFor() != 0) {
                event.setError(message);
            }
            return;
        }
        if (event.getScriptProperties() == null || !event.getScriptProperties().containsKey("AC_Script_TagDelimiter")) {
            event.setError("Scripts of type " + event.getScriptType() + " cannot be checked here");
            return;
        }
        CLIScriptParser parser = new CLIScriptParser(event.getText(), event.getScriptProperties());
        if (parser.getProblem() != null) {
            event.setError(parser.getProblem());
            return;
        }
        Object collections = event.getScriptProperties().get("AC_Script_ArrayList");
        for (String tag : parser.getApplicableTags().keySet()) {
            boolean known = event.getScriptData() != null && event.getScriptData().containsKey(tag);
            if (!known && !(collections instanceof Collection && ((Collection<?>) collections).contains(tag))) {
                event.setError("Tag '" + tag + "' is not an attribute of the script");
                return;
            }
        }
    }
}
