// Stand-in for the host platform: ActionTemplate.
package com.obviro.redcell.rci.notifications;

public class ActionTemplate {
}
