// Stand-in for the host platform: runs a local command.
package com.obviro.runtime;

import java.io.IOException;

public class OWRuntime {
    public static Process exec(String command) throws IOException {
        return new ProcessBuilder(command.trim().split("\\s+")).start();
    }
}
