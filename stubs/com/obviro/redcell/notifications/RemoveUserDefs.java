// Stand-in for the host platform: the rule that removes user-made event definitions (the host's
// rule; the stand-in does not run it).
package com.obviro.redcell.notifications;

public class RemoveUserDefs {
}
