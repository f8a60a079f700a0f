// Stand-in for the host platform: the members of a cluster partition as a peer sees them.
package com.obviro.mbeans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartitionView {

    private final List<String> members;

    public PartitionView(String... members) {
        this.members = new ArrayList<String>(Arrays.asList(members));
    }

    public List<String> getAllMembers() {
        return members;
    }
}
