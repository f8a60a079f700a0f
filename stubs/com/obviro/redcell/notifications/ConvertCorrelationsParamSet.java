// Stand-in for the host platform: ConvertCorrelationsParamSet, the event rules a conversion rule reads and writes.
package com.obviro.redcell.notifications;


import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.runtime.OWSet;
public class ConvertCorrelationsParamSet {

    private OWSet<CorrelationTemplate> outputObjects = new OWSet<CorrelationTemplate>(CorrelationTemplate.class);

    /** The event rules the rule converted; none until a rule runs. */
    public OWSet<CorrelationTemplate> getOutputObjects() {
        return outputObjects;
    }

    private OWSet inputObjectOIDS;

    public void setInputObjectOIDS(OWSet inputObjectOIDS) {
        this.inputObjectOIDS = inputObjectOIDS;
    }

    public OWSet getInputObjectOIDS() {
        return inputObjectOIDS;
    }
}
