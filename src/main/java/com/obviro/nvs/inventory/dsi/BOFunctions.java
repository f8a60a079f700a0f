/*
 * Holds stateless function constants that turn business-component transport attributes and
 * inventory objects into transport attributes and containment descriptions. TO_BEAN_ATTRS chooses
 * a conversion by data type. It uses HANDLE_OID_ATTR for reference-OID attributes, both directly
 * and for the template of a set whose elements are OIDs. CONTAINMENT_INFO and ASSOCIATES_INFO test
 * which interfaces an inventory object implements at runtime. They build a map keyed by
 * containment or association name, or return null when the object has none.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.function.IFunction;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTReferenceOIDAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.nvs.inventory.filter.InvFilterNPCAdapter;
import com.obviro.nvsi.transport.model.ContainmentInfo;
import com.obviro.redcell.rci.inventory.base.AssociationState;
import com.obviro.redcell.rci.inventory.base.ContainmentState;
import com.obviro.redcell.rci.inventory.base.IInvHasAssociates56;
import com.obviro.redcell.rci.inventory.base.IInvHasAssociationState;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IManagedContainmentState;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.attributes.AttributeProp;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.IListAttribute;
import com.obviro.transport.attributes.type.IReferenceOIDAttribute;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public interface BOFunctions {
	public static final IFunction<OWBCDTAttribute, IAttribute> TO_BEAN_ATTRS = new IFunction<OWBCDTAttribute, IAttribute>() {
		@Override
		public IAttribute apply(OWBCDTAttribute from) {
			// An attribute reporting OWOID is cast to OWBCDTReferenceOIDAttr, so any attribute
			// with that data type must be of that class.
			if (from.getDataType() == DataType.OWOID)
				return HANDLE_OID_ATTR.apply((OWBCDTReferenceOIDAttr) from);
			else if (from.getDataType() == DataType.SET) {
				IListAttribute la = (IListAttribute) from.getTransportAttribute();
				// Only an OID set that has a template gets it replaced, so the template also
				// carries the inflated filter constraint; other sets are returned as they are.
				if (la.getElementType() == DataType.OWOID && la.hasTemplate())
					la.setTemplate(HANDLE_OID_ATTR.apply((OWBCDTReferenceOIDAttr) ((OWBCDTSetAttr) from).getTemplateAttr()));
				return la;
			} else if (from.getDataType() == DataType.SCRIPT) {
				IAttribute attribute = from.getTransportAttribute();
				// Script attributes are made visible by clearing the HIDDEN property on the
				// transport attribute that is returned.
				attribute.setProperty(AttributeProp.HIDDEN, false);
				return attribute;
			} else
				return from.getTransportAttribute();
		}
	};

	public static final IFunction<OWBCDTReferenceOIDAttr, IReferenceOIDAttribute> HANDLE_OID_ATTR = new IFunction<OWBCDTReferenceOIDAttr, IReferenceOIDAttribute>() {
		@Override
		public IReferenceOIDAttribute apply(OWBCDTReferenceOIDAttr oidAttr) {
			IReferenceOIDAttribute attr = (IReferenceOIDAttribute) oidAttr.getTransportAttribute();

			// When constraints exist, the raw InvFilterNPC is inflated by the adapter and set on
			// the attribute; when they are absent, the constraint is set to null.
			if (oidAttr.getFilterConstraints() != null)
				try {
					InvFilterNPC filter = (InvFilterNPC) oidAttr.getFilterConstraints();
					attr.setFilterContraint(InvFilterNPCAdapter.inflateRawFilter(filter));
					return attr;
				} catch (Throwable t) {
					t.printStackTrace();
					return attr;
				}
			else {
				attr.setFilterContraint(null);
				return attr;
			}
		}
	};

	public static final IFunction<IAttribute, String> TO_ATTR_NAMES = new IFunction<IAttribute, String>() {
		@Override
		public String apply(IAttribute attr) {
			return attr.getName();
		}
	};

	public static final IFunction<IInvObject54, Map<String, ContainmentInfo>> CONTAINMENT_INFO = new IFunction<IInvObject54, Map<String, ContainmentInfo>>() {
		@Override
		public Map<String, ContainmentInfo> apply(IInvObject54 obj) {
			// Uses a runtime class test: containment names come from IInvHasContainment56, and
			// per-name state is read only if the object also implements IManagedContainmentState.
			if (IInvHasContainment56.class.isAssignableFrom(obj.getClass())) {
				boolean isManagedState = IManagedContainmentState.class.isAssignableFrom(obj.getClass());
				IInvHasContainment56 cObj = (IInvHasContainment56) obj;
				List<String> cnames = cObj.getContainmentNames();
				// A null or empty name list falls through to return null rather than an empty map,
				// so callers must handle null.
				if (cnames != null && cnames.size() > 0) {
					Map<String, ContainmentInfo> results = Maps.newHashMap();
					for (String cn : cnames) {
						// When there is no ContainmentState, capabilities default to 30 and group,
						// label and ordinal attribute name are null.
						ContainmentState cState = isManagedState ? ((IManagedContainmentState) cObj).getContainmentState(cn) : null;
						results.put(
								cn,
								new ContainmentInfo(cn, cObj.getContainedEntityType(cn), cState != null ? cState.getCapabilities() : 30,
										cState != null ? cState.getGroup(): null, cState != null ? cState.getLabel() : null, cState != null ? cState.getOrdinalAttributeName() : null));
					}

					return results;
				}
			}

			return null;
		}
	};

	/**
	 * Copies every field of a ContainmentState, taking even the entity type from the state,
	 * whereas CONTAINMENT_INFO asks the containing object for it.
	 */
	public static final IFunction<ContainmentState, ContainmentInfo> ContainmetnStateToContainmentInfo = new IFunction<ContainmentState, ContainmentInfo>() {
		@Override
		public ContainmentInfo apply(ContainmentState cState) {
			ContainmentInfo cInfo = new ContainmentInfo(cState.getName(), cState.getEntityType(), cState.getCapabilities(), cState.getGroup(), cState.getLabel(),
					cState.getOrdinalAttributeName());
			return cInfo;
		}
	};

	public static final IFunction<IInvObject54, Map<String, ContainmentInfo>> ASSOCIATES_INFO = new IFunction<IInvObject54, Map<String, ContainmentInfo>>() {
		@Override
		public Map<String, ContainmentInfo> apply(IInvObject54 obj) {
			if (IInvHasAssociates56.class.isAssignableFrom(obj.getClass())) {
				// Association state is read only when the object also implements
				// IInvHasAssociationState; otherwise each entry uses the defaults below.
				boolean isAssc = IInvHasAssociationState.class.isAssignableFrom(obj.getClass());
				IInvHasAssociates56 cObj = (IInvHasAssociates56) obj;
				List<String> cnames = cObj.getAssociationNames();
				if (cnames != null && cnames.size() > 0) {
					Map<String, ContainmentInfo> results = Maps.newHashMap();
					for (String cn : cnames) {
						AssociationState cState = isAssc ? ((IInvHasAssociationState) cObj).getAssociationState(cn) : null;
						results.put(
								cn,
								new ContainmentInfo(cn, cObj.getAssociatedEntityType(cn), cState != null ? cState.getCapabilities() : 30, null, null, null));
					}

					return results;
				}
			}

			return null;
		}
	};
}
