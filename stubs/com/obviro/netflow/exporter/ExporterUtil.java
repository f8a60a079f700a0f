// Stand-in for the host platform: registers equipment as flow exporters; no flow collector is here, so it does nothing.
package com.obviro.netflow.exporter;

import java.util.Set;

public class ExporterUtil {

    public static void registerExporters(Set<String> oids) {
    }

    public static void unregisterExporters(Set<String> oids) {
    }
}
