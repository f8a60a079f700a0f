// Stand-in for the host platform: the display settings of a traffic view.
package com.obviro.netflow.forms;

public class TAGUIConfig {
}
