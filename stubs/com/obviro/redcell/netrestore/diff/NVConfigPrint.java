// Stand-in for the host platform: prints the edit script of two configuration files. ContextPrint
// prints it in context form, three lines of context around each hunk: the first file's side of
// each hunk ("*** from,to ****", lines marked "- " deleted or "! " changed) to the first stream, and
// the second file's side ("--- from,to ----", lines marked "+ " inserted or "! " changed) to the
// second stream.
package com.obviro.redcell.netrestore.diff;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class NVConfigPrint {

    private static final int CONTEXT = 3;

    /** The lines of a file. */
    public static String[] slurp(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        return text.isEmpty() ? new String[0] : text.split("\r?\n", -1);
    }

    public abstract static class Base {
        public abstract void print_script(NetConfigDiff.change script);
    }

    public static class ContextPrint extends Base {
        private final String[] lines1;
        private final String[] lines2;
        private final String label1;
        private final String label2;
        private final OutputStream out1;
        private final OutputStream out2;

        /** Labels name the files in a header line when given. */
        public ContextPrint(String[] lines1, String[] lines2, String label1, String label2, OutputStream out1,
                OutputStream out2) {
            this.lines1 = lines1;
            this.lines2 = lines2;
            this.label1 = label1;
            this.label2 = label2;
            this.out1 = out1;
            this.out2 = out2;
        }

        @Override
        public void print_script(NetConfigDiff.change script) {
            if (label1 != null) {
                write(out1, "*** " + label1);
            }
            if (label2 != null) {
                write(out2, "--- " + label2);
            }
            NetConfigDiff.change hunk = script;
            while (hunk != null) {
                NetConfigDiff.change end = hunk;
                while (end.link != null && end.link.line0 - (end.line0 + end.deleted) <= 2 * CONTEXT) {
                    end = end.link;
                }
                int from0 = Math.max(0, hunk.line0 - CONTEXT);
                int to0 = Math.min(lines1.length, end.line0 + end.deleted + CONTEXT);
                int from1 = Math.max(0, hunk.line1 - CONTEXT);
                int to1 = Math.min(lines2.length, end.line1 + end.inserted + CONTEXT);
                write(out1, "*** " + (from0 + 1) + "," + to0 + " ****");
                for (int i = from0; i < to0; i++) {
                    write(out1, mark(hunk, end, i, true, "- ") + lines1[i]);
                }
                write(out2, "--- " + (from1 + 1) + "," + to1 + " ----");
                for (int i = from1; i < to1; i++) {
                    write(out2, mark(hunk, end, i, false, "+ ") + lines2[i]);
                }
                hunk = end.link;
            }
        }

        /** How a line of the first (or second) file is marked within the hunk's changes. */
        private static String mark(NetConfigDiff.change first, NetConfigDiff.change last, int line, boolean old, String alone) {
            for (NetConfigDiff.change c = first; c != last.link; c = c.link) {
                int start = old ? c.line0 : c.line1;
                int count = old ? c.deleted : c.inserted;
                if (line >= start && line < start + count) {
                    return c.deleted > 0 && c.inserted > 0 ? "! " : alone;
                }
            }
            return "  ";
        }

        private static void write(OutputStream out, String line) {
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
