// Stand-in for the host platform: converts collected key metric values.
package com.obviro.broadscope.kpi;

public class KPICalculator {
}
