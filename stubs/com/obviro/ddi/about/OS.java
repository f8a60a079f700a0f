// Stand-in for the host platform: OS.
package com.obviro.ddi.about;

public class OS {
}
