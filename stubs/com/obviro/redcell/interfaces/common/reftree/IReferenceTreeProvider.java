// Stand-in for the host platform: IReferenceTreeProvider.
package com.obviro.redcell.interfaces.common.reftree;


import java.util.List;
public interface IReferenceTreeProvider {

    List<PreviewNode> createRootNodes(List<String> oids, String entityType);

    List<PreviewNode> createChildNodes(PreviewNode parentNode);
}
