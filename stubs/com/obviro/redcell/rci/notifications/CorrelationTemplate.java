// Stand-in for the host platform: CorrelationTemplate.
package com.obviro.redcell.rci.notifications;

public class CorrelationTemplate {
}
