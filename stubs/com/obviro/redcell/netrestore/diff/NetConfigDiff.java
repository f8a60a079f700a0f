// Stand-in for the host platform: the line diff of two configuration files. diff_2 answers the
// edit script (a chain of changes, each a run of deleted lines of the first file and inserted
// lines of the second, in file order; reversed when asked) or null when the files do not differ.
package com.obviro.redcell.netrestore.diff;

public class NetConfigDiff {

    private final String[] lines1;
    private final String[] lines2;

    public NetConfigDiff(String[] lines1, String[] lines2) {
        this.lines1 = lines1;
        this.lines2 = lines2;
    }

    /** One change: at line0 of the first file, deleted lines go; at line1 of the second, inserted come. */
    public static class change implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public final int line0;
        public final int line1;
        public final int deleted;
        public final int inserted;
        public change link;

        change(int line0, int line1, int deleted, int inserted, change link) {
            this.line0 = line0;
            this.line1 = line1;
            this.deleted = deleted;
            this.inserted = inserted;
            this.link = link;
        }
    }

    public NetConfigDiff.change diff_2(boolean reverse) {
        int n = lines1.length;
        int m = lines2.length;
        int prefix = 0;
        while (prefix < n && prefix < m && lines1[prefix].equals(lines2[prefix])) {
            prefix++;
        }
        int suffix = 0;
        while (suffix < n - prefix && suffix < m - prefix && lines1[n - 1 - suffix].equals(lines2[m - 1 - suffix])) {
            suffix++;
        }
        int a = n - prefix - suffix;
        int b = m - prefix - suffix;
        // longest common subsequence of the differing middle parts
        int[][] lcs = new int[a + 1][b + 1];
        for (int i = a - 1; i >= 0; i--) {
            for (int j = b - 1; j >= 0; j--) {
                lcs[i][j] = lines1[prefix + i].equals(lines2[prefix + j]) ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        change first = null;
        change last = null;
        int i = 0;
        int j = 0;
        while (i < a || j < b) {
            if (i < a && j < b && lines1[prefix + i].equals(lines2[prefix + j])) {
                i++;
                j++;
                continue;
            }
            int i0 = i;
            int j0 = j;
            while ((i < a || j < b) && !(i < a && j < b && lines1[prefix + i].equals(lines2[prefix + j]))) {
                if (j >= b || (i < a && lcs[i + 1][j] >= lcs[i][j + 1])) {
                    i++;
                } else {
                    j++;
                }
            }
            change c = new change(prefix + i0, prefix + j0, i - i0, j - j0, null);
            if (reverse) {
                c.link = first;
                first = c;
            } else if (first == null) {
                first = c;
                last = c;
            } else {
                last.link = c;
                last = c;
            }
        }
        return first;
    }
}
