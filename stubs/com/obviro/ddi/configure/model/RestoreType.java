// Stand-in for the host platform: what a restore puts back on a device: a configuration file, or
// the configuration file under a label.
package com.obviro.ddi.configure.model;

public enum RestoreType {
    CONFIG, LABEL
}
