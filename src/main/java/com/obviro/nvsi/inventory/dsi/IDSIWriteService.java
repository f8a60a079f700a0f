/*
 * Contract for editing entities. createEntity, editEntity and copyEntity return a BeanObject, and
 * IEditKey names that edit in later calls. Through the key, callers read and change containments
 * and associates (getting BeanObjectDelta results back), update attributes that affect the edit,
 * read state and cached objects, or end the edit with cancelEdit. Validation and saving take the
 * BeanObject itself. Options for creating or editing are passed as any IBOCreateParams subtype.
 */
package com.obviro.nvsi.inventory.dsi;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.config.annotations.Service;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.IDSIStateHolder;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.nvsi.transport.model.BeanObjectDelta;
import com.obviro.nvsi.transport.model.ContainmentInfo;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.IEditKey;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.dsi.DSIWriteService")
public interface IDSIWriteService {

    /**
     * The form without options; the overload below takes IBOCreateParams for initial values,
     * read-only mode or leaving containment out.
     */
    BeanObject createEntity(String entityType) throws NVServiceException;

    <P extends IBOCreateParams> BeanObject createEntity(String entityType, P initParams) throws NVServiceException;

    <P extends IBOCreateParams> BeanObject createFromObject(IInvObject54 invObject, IBeanObjectHandler handler, String entityType, P initParams);

    <P extends IBOCreateParams> BeanObject createFromObjectInternal(IInvObject54 invObject, IBeanObjectHandler handler, String entityType,
            P initParams, List<String> eqRefMgrTargets);

    BeanObject editEntity(String entityType, String oid) throws NVServiceException;

    <P extends IBOCreateParams> BeanObject editEntityWithOptions(String entityType, String oid, P options) throws NVServiceException;

    BeanObject copyEntity(String entityType, String oid) throws NVServiceException;

    void cancelEdit(IEditKey key);

    /**
     * Takes any number of attributes for one edit and returns a map keyed by String.
     */
    Map<String, IAttribute> updateAffectsEdits(IEditKey key, IAttribute... attributes);

    /**
     * The extended flag selects the wider of two validation modes; the validated BeanObject is
     * returned.
     */
    BeanObject validateEntity(BeanObject bo, boolean extended);

    BeanObject saveEntity(BeanObject bo);

    void processValidation(BeanObject bo, IOWBCDTValidationError error);

    BeanObject refreshObject(BeanObject bo);

    void updateInvObject(BeanObject bo, IInvObject54 invObject, List<String> attributes);

    List<BeanEntity> containmentDataFor(IEditKey key, String containmentName);

    List<String> containmentAttributesFor(IEditKey key, String containmentName);

    BeanObject createContained(IEditKey parentKey, String containmentName);

    BeanObject getContained(IEditKey parentKey, String containmentName, String oid);

    BeanObjectDelta updateContained(IEditKey parentKey, String containmentName, BeanObject containedObject);

    Map<String, ContainmentInfo> updateContainedInfo(IEditKey key);

    Map<String, ContainmentInfo> updateAssociateInfo(IEditKey key);

    /**
     * Named removedContained as it stands; it returns the delta for the containment after removing
     * the given OID.
     */
    BeanObjectDelta removedContained(IEditKey parentKey, String containmentName, String oid);

    BeanObjectDelta addAssociate(IEditKey key, String associateName, String oid);

    BeanObjectDelta removeAssociate(IEditKey key, String associateName, String oid);

    List<BeanEntity> associateDatafor(IEditKey key, String associateName);

    IDSIStateHolder getStateHolder(IEditKey key);

    /**
     * Cache reads and the update below all go by IEditKey, so the same key used for the edit must
     * be passed to find its object or validation error.
     */
    IInvObject54 getFromCache(IEditKey key);

    IOWBCDTValidationError getErrorFromCache(IEditKey key);

    void updateCache(IEditKey key, IInvObject54 invObject);
}
