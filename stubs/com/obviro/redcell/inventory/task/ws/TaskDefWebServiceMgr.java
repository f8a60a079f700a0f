// Stand-in for the host platform: deploys task definitions as web service operations (kept in
// memory) and describes the deployed ones as a WSDL document.
package com.obviro.redcell.inventory.task.ws;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.redcell.inventory.task.TaskDefinition;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TaskDefWebServiceMgr {
    private static final Set<String> DEPLOYED = new LinkedHashSet<String>();

    public static void deployTaskWebService(String jobId, boolean deploy, List<String> taskDefOIDs) {
        synchronized (DEPLOYED) {
            if (deploy) {
                DEPLOYED.addAll(taskDefOIDs);
            } else {
                DEPLOYED.removeAll(taskDefOIDs);
            }
        }
    }

    /** The WSDL of the deployed operations, one per task definition; "" when none is deployed. */
    public static String getTaskWSDL() {
        StringBuilder operations = new StringBuilder();
        synchronized (DEPLOYED) {
            for (String oid : DEPLOYED) {
                TaskDefinition definition;
                try {
                    definition = BOMUtil.result(OWBOMEJBOptimisticClient.getBOMClient(), TaskDefinition.class, oid);
                } catch (RuntimeException e) {
                    definition = null;
                }
                if (definition != null) {
                    operations.append("    <operation name=\"").append(escape(definition.getName())).append("\"/>\n");
                }
            }
        }
        if (operations.length() == 0) {
            return "";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<definitions name=\"Activity\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\">\n"
                + "  <portType name=\"ActivityPortType\">\n" + operations + "  </portType>\n</definitions>\n";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
