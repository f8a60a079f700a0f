/*
 * Reads and writes custom attribute configuration records (RCAttribsCfg) for an inventory entity
 * type through an injected BOM client. The two query methods fetch records by InvType, map them
 * with TO_CUSTOM or TO_CUSTOM_NAME, and fall back to an empty list. updateAttributes splits the
 * incoming attributes into added, modified and deleted using the three finder functions. It then
 * builds new records or loads stored ones by InvType and InvAttribName, commits saves and
 * deletions together, and refreshes the inventory definition cache.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.nvsi.inventory.dsi.ICustomAttributeService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.model.CustomAttribute;
import com.obviro.redcell.inventory.base.RCAttribsCfg;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CustomAttributeService implements ICustomAttributeService {
    /**
     * Every query and commit in this class goes through this client, so it must be injected before
     * any method is called.
     */
    @Inject
    IOWBOMClient bom;
    /**
     * Resolves the stored data type code into a DataType enum value and carries the custom-entity
     * flag across as the user-defined flag.
     */
    static final IFunction<RCAttribsCfg, CustomAttribute> TO_CUSTOM = new IFunction<RCAttribsCfg, CustomAttribute>() {
        @Override
        public CustomAttribute apply(RCAttribsCfg attr) {
            CustomAttribute ca = new CustomAttribute(attr.getInvAttribName(), attr.getAttribName(), attr.isEnabled(), IValueEnum.Resolver.resolve(DataType.class,
                    attr.getDataType()), attr.getLabel(), attr.getTooltip());
            ca.setUserDefined(attr.getCustomEntityData());
            return ca;
        }

    };
    /**
     * Builds the same CustomAttribute as TO_CUSTOM, but returns only its inventory attribute name.
     */
    static final IFunction<RCAttribsCfg, String> TO_CUSTOM_NAME = new IFunction<RCAttribsCfg, String>() {
        @Override
        public String apply(RCAttribsCfg attr) {
            CustomAttribute ca = new CustomAttribute(attr.getInvAttribName(), attr.getAttribName(), attr.isEnabled(), IValueEnum.Resolver.resolve(DataType.class,
                    attr.getDataType()), attr.getLabel(), attr.getTooltip());
            ca.setUserDefined(attr.getCustomEntityData());
            return ca.getInvAttrName();
        }

    };
    /**
     * Each finder returns the attribute when it belongs to its category and null otherwise.
     */
    static final IFunction<CustomAttribute, CustomAttribute> FIND_MODIFIED = new IFunction<CustomAttribute, CustomAttribute>() {
        @Override
        public CustomAttribute apply(CustomAttribute ca) {
            // Attributes that are newly added go to FIND_ADDED, so no attribute is both inserted
            // and loaded for update.
            if (ca.isHasChanged() && !ca.isAdded())
                return ca;
            else
                return null;
        }

    };

    static final IFunction<CustomAttribute, CustomAttribute> FIND_ADDED = new IFunction<CustomAttribute, CustomAttribute>() {
        @Override
        public CustomAttribute apply(CustomAttribute ca) {
            // An attribute that was added and then deleted in the same edit lands in no category,
            // because FIND_DELETED also excludes added ones.
            if (ca.isAdded() && !ca.isDeleted())
                return ca;
            else
                return null;
        }

    };

    /**
     * Only user-defined attributes can be deleted. An attribute flagged both added and deleted
     * matches neither finder.
     */
    static final IFunction<CustomAttribute, CustomAttribute> FIND_DELETED = new IFunction<CustomAttribute, CustomAttribute>() {
        @Override
        public CustomAttribute apply(CustomAttribute ca) {
            if (ca.isDeleted() && ca.isUserDefined() && !ca.isAdded())
                return ca;
            else
                return null;
        }

    };

    @Override
    public List<CustomAttribute> attributesForEntityType(String entityType) {
        try {
            // Returns records whatever their enabled flag; both caught exception types lead to the
            // empty-list fallback below.
            List<RCAttribsCfg> attributes = BOMUtil.query(RCAttribsCfg.class, true).where("InvType").eq(entityType).results(bom);
            if (CollectionUtils.isNotEmpty(attributes))
                return Functions.foreach(attributes, TO_CUSTOM);
        } catch (OWBOMRequestException e) {
            e.printStackTrace();
        } catch (OWBOMAPIException e) {
        }
        return Lists.newArrayList();
    }

    @Override
    public List<String> enabledAttributeNamesForEntityType(String entityType) {
        try {
            // Fetches only enabled records and sorts them by label before mapping, so names come
            // back in label order.
            List<RCAttribsCfg> attributes = BOMUtil.query(RCAttribsCfg.class, true).where("InvType").eq(entityType).and("Enabled").eq(true).results(bom);
            Collections.sort(attributes, new AttribComparator());
            if (CollectionUtils.isNotEmpty(attributes))
                return Functions.foreach(attributes, TO_CUSTOM_NAME);
        } catch (OWBOMRequestException e) {
            e.printStackTrace();
        } catch (OWBOMAPIException e) {
        }
        return Lists.newArrayList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ReturnParams updateAttributes(String entityType, List<CustomAttribute> attributes) {
        ReturnParams params = new ReturnParams();
        List<CustomAttribute> added = Functions.foreach(attributes, FIND_ADDED, true);
        List<CustomAttribute> modified = Functions.foreach(attributes, FIND_MODIFIED, true);
        List<CustomAttribute> deleted = Functions.foreach(attributes, FIND_DELETED, true);
        // When no attribute is added, modified or deleted, no BOM call is made and the returned
        // params carry no response.
        if (CollectionUtils.isNotEmpty(modified) || CollectionUtils.isNotEmpty(added) || CollectionUtils.isNotEmpty(deleted)) {
            List<RCAttribsCfg> pending = Lists.newArrayList();
            try {
                if (CollectionUtils.isNotEmpty(added)) {
                    for (CustomAttribute ca : added) {
                        // A new record takes every field from the transport model, including the
                        // stored value of its data type, and the entity type becomes its InvType.
                        RCAttribsCfg cfg = new RCAttribsCfg();
                        cfg.setAttribName(ca.getAttrName());
                        cfg.setInvAttribName(ca.getInvAttrName());
                        cfg.setCustomEntityData(ca.isUserDefined());
                        cfg.setLabel(ca.getLabel());
                        cfg.setDataType(ca.getType().value());
                        cfg.setEnabled(ca.isEnabled());
                        cfg.setTooltip(ca.getTooltip());
                        cfg.setInvType(entityType);
                        pending.add(cfg);
                    }
                }

                if (CollectionUtils.isNotEmpty(modified)) {
                    for (CustomAttribute ca : modified) {
                        // Stored records are found by entity type plus inventory attribute name,
                        // and only enabled, label and tooltip change; name, type and user-defined
                        // flag stay as stored.
                        RCAttribsCfg cfg = (RCAttribsCfg) BOMUtil.query(RCAttribsCfg.class, true).where("InvType").eq(entityType).and("InvAttribName")
                                .eq(ca.getInvAttrName()).result(bom);
                        cfg.setEnabled(ca.isEnabled());
                        cfg.setLabel(ca.getLabel());
                        cfg.setTooltip(ca.getTooltip());
                        pending.add(cfg);
                    }
                }

                // Deletions are collected separately so that commitObjects receives saves and
                // deletions in one call.
                List<RCAttribsCfg> pendingDelete = Lists.newArrayList();
                if (CollectionUtils.isNotEmpty(deleted))
                    for (CustomAttribute ca : deleted) {
                        RCAttribsCfg cfg = (RCAttribsCfg) BOMUtil.query(RCAttribsCfg.class, true).where("InvType").eq(entityType).and("InvAttribName")
                                .eq(ca.getInvAttrName()).result(bom);
                        pendingDelete.add(cfg);
                    }

                bom.commitObjects(pending, pendingDelete);
                bom.commitAll();

                // The definition cache is refreshed only after both commit calls return without
                // throwing.
                InvDataUtilFactory57.createInvDefMgr().refreshCache();
            } catch (Exception e) {
                // Any exception from lookups, commits or the refresh becomes an ERROR response
                // carrying the exception message, and is not rethrown.
                params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
            }
        }

        return params;
    }

    class AttribComparator implements Comparator<RCAttribsCfg> {
        @Override
        public int compare(RCAttribsCfg o1, RCAttribsCfg o2) {
            // Null records sort before non-null ones, and two nulls are equal.
            if (o1 == null && o2 == null)
                return 0;
            if (o1 == null && o2 != null)
                return -1;
            if (o1 != null && o2 == null)
                return 1;

            // Labels are compared with String.compareTo, so the order is case-sensitive; for
            // example "Zone" sorts before "asset".
            return o1.getLabel().compareTo(o2.getLabel());
        }
    }

}
