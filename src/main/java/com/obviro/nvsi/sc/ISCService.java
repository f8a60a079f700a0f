/*
 * Declares the service operations. These cover work order submit, deploy, undeploy and delete;
 * lifecycle actions on lists of service IDs; service trees, previews, versions and data; member
 * and policy creation from definitions and templates; and monitoring and audit. Most action
 * methods return a String and throw NVServiceException. A few, such as assignCustomerToServices,
 * checkServiceIntegrity and addServicesToMember, declare no checked exception, so callers need no
 * try block for them.
 */
package com.obviro.nvsi.sc;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.nvsi.sc.model.MemberDTO;
import com.obviro.nvsi.sc.model.ServiceData;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.service.adaptive.api.model.ServiceDataVersion;
import com.obviro.redcell.service.adaptive.api.model.ServiceDetail;
import com.obviro.redcell.service.adaptive.api.model.ServiceMembershipNode;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.IEditKey;
import com.obviro.transport.filter.Filter;
import java.util.List;
import java.util.Map;

/**
 * The annotation carries a class name as a plain string, so the compiler does not catch a rename
 * of that class.
 */
@Service("com.obviro.nvs.sc.SCService")
public interface ISCService {

    String submitWorkOrders(List<String> workOrderOIDS) throws NVServiceException;

    String deployWorkOrders(List<String> workOrderOIDS) throws NVServiceException;

    String undeployWorkOrders(List<String> workOrderOIDS) throws NVServiceException;

    String deleteWorkOrders(List<String> workOrderOIDS) throws NVServiceException;

    String renameService(String serviceId, String newServiceName) throws NVServiceException;

    /**
     * Each lifecycle action from here to cleanService takes a list of service IDs, so one call can
     * act on many services.
     */
    String deploy(List<String> serviceIds) throws NVServiceException;

    String unDeploy(List<String> serviceIds) throws NVServiceException;

    String suspend(List<String> serviceIds) throws NVServiceException;

    String resume(List<String> serviceIds) throws NVServiceException;

    String reDeploy(List<String> serviceIds) throws NVServiceException;

    String spoofDeploy(List<String> serviceIds) throws NVServiceException;

    String deleteService(List<String> serviceIds) throws NVServiceException;

    String cleanService(List<String> serviceIds) throws NVServiceException;

    LoadedTaskParams checkServiceIntegrity();

    ReturnParams assignCustomerToServices(String customerId, List<String> serviceIds);

    ServiceDetail getServiceDetails(String serviceId);

    ServiceTreeNode getServiceTree(String serviceId) throws NVServiceException;

    ServiceTreeNode getPreview(String serviceId) throws NVServiceException;

    String getPreviewText(String serviceId) throws NVServiceException;

    ServiceTreeNode getPreviewSingleNodeSynchronized(String serviceId) throws NVServiceException;

    /**
     * Unlike getServiceTree, which takes a service ID string, this takes an IEditKey.
     * getDataVersions, getVersionDetail, removeVersionDetail and getServiceDataAttributes are
     * keyed the same way.
     */
    ServiceTreeNode getServiceTreeLive(IEditKey key) throws NVServiceException;

    List<ServiceMembershipNode> getMemberNodes(String definitionOID) throws NVServiceException;

    List<ServiceDataVersion> getDataVersions(IEditKey instanceKey);

    ServiceDetail getVersionDetail(IEditKey instanceKey, String v1Oid, String v2Oid);

    void removeVersionDetail(IEditKey instanceKey, String versionOID) throws NVServiceException;

    BeanObject setActiveVersion(BeanObject bo, String versionOID) throws NVServiceException;

    /**
     * The creation methods return a MemberDTO, and here isTemplate is passed along with the
     * definition OID.
     */
    MemberDTO createFromDefinition(String definitionOID, boolean isTemplate) throws NVServiceException;

    MemberDTO createFromTemplate(String templateOID, String name) throws NVServiceException;

    MemberDTO copyToTemplate(String templateOID, String name) throws NVServiceException;

    ServiceData fetchMemberData(String serviceId, String role) throws NVServiceException;

    /**
     * Takes a map from service ID to an Integer ordinal, so each service carries at most one
     * ordinal per call.
     */
    void updateMemberOrdinal(String serviceId, Map<String, Integer> serviceToOrdinal) throws NVServiceException;

    MemberDTO createMemberFromTemplate(String parentId, String templateOID, String role) throws NVServiceException;

    MemberDTO createMember(String parentId, String definitionOID, String role) throws NVServiceException;

    void removeMember(String parentId, String memberOid) throws NVServiceException;

    Filter fetchFilterForAdd(String parentId, String role) throws NVServiceException;

    /**
     * Reports its outcome in ReturnParams and declares no NVServiceException, unlike the nearby
     * member methods. fetchFilterForAdd supplies a Filter for the same parent and role.
     */
    ReturnParams addServicesToMember(String parentId, String role, List<String> serviceIds);

    BeanEntity getDiagnosticTask(String serviceId) throws NVServiceException;

    List<String> getServiceDataAttributes(IEditKey instanceKey);

    MemberDTO createPolicyFromDefinition(String definitionOID, boolean isTemplate) throws NVServiceException;

    MemberDTO createPolicyFromTemplate(String templateOID, String name) throws NVServiceException;

    MemberDTO inheritPolicyTemplate(String templateOID, String name) throws NVServiceException;

    String startMonitoring(List<String> serviceIds);

    String stopMonitoring(List<String> serviceIds);

    /**
     * auditAction is a boxed Integer, so null can be passed, and the method returns nothing to
     * check.
     */
    void submitAuditRecord(Integer auditAction, String subjectOid);
}
