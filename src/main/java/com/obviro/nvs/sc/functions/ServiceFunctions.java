/*
 * Converts adaptive service models into presentation structures. serviceNodeToTree and
 * membershipNodeToTree call each other to turn a service hierarchy into ServiceTreeNode trees, and
 * the preview pair does the same with pending-preview state. The layout helpers sort layout nodes
 * by row and group their attribute names by column into a LayoutTab. The remaining helpers convert
 * attribute names to safe names and values to strings.
 */
package com.obviro.nvs.sc.functions;

import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.redcell.inventory.presentation.LayoutNode;
import com.obviro.redcell.service.adaptive.api.model.ServiceMembershipNode;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;
import com.obviro.runtime.OWSet;
import com.obviro.transport.beans.BeanAttributes;
import com.obviro.transport.layout.LayoutTab;

import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.collections.CollectionUtils;

public interface ServiceFunctions {

	static IFunction<String, String> toSafeNames = new IFunction<String, String>() {

		@Override
		public String apply(String attr) {
			return BeanAttributes.toSafeName(attr);
		}
	};

	static Comparator<LayoutNode> LAYOUT_NODE_COMPARATOR = new Comparator<LayoutNode>() {

		@Override
		public int compare(LayoutNode o1, LayoutNode o2) {
			// A null on either side compares as equal, so nulls stay put relative to other nodes
			// instead of causing an exception.
			if (o1 == null || o2 == null) {
				return 0;
			}
			return Integer.valueOf(o1.getRow()).compareTo(o2.getRow());
		}
	};

	static IFunction<ServiceNode, ServiceTreeNode> serviceNodeToTree = new IFunction<ServiceNode, ServiceTreeNode>() {

		@Override
		public ServiceTreeNode apply(ServiceNode node) {
			ServiceTreeNode stn = new ServiceTreeNode(node);
			if (CollectionUtils.isNotEmpty(node.getMemberships())) {
				// This call and membershipNodeToTree recurse into each other until a membership is
				// table-editable or has no members.
				stn.setChildren(Functions.foreach(node.getMemberships(), ServiceFunctions.membershipNodeToTree, true));
			}
			return stn;
		}
	};

	static IFunction<ServiceMembershipNode, ServiceTreeNode> membershipNodeToTree = new IFunction<ServiceMembershipNode, ServiceTreeNode>() {

		@Override
		public ServiceTreeNode apply(ServiceMembershipNode node) {
			// A table-editable membership becomes a leaf, even if it has members. A membership
			// with no members yields null.
			if (node.isAllowTableEdits()) {
				return new ServiceTreeNode(node);
			} else if (CollectionUtils.isNotEmpty(node.getMemberList())) {
				ServiceTreeNode stn = new ServiceTreeNode(node);
				stn.setChildren(Functions.foreach(node.getMemberList(), ServiceFunctions.serviceNodeToTree, true));
				return stn;
			}
			return null;
		}
	};

	static IFunction<ServiceNode, ServiceTreeNode> serviceNodeToPreviewTree = new IFunction<ServiceNode, ServiceTreeNode>() {

		@Override
		public ServiceTreeNode apply(ServiceNode node) {
			// Only service nodes get the pending-preview state. Membership nodes below are built
			// with the plain constructor.
			ServiceTreeNode stn = new ServiceTreeNode(node, ServiceTreeNode.EditState.PENDING_PREVIEW);
			if (CollectionUtils.isNotEmpty(node.getMemberships())) {
				stn.setChildren(Functions.foreach(node.getMemberships(), ServiceFunctions.membershipNodeToPreviewTree, true));
			}
			return stn;
		}
	};

	static IFunction<ServiceMembershipNode, ServiceTreeNode> membershipNodeToPreviewTree = new IFunction<ServiceMembershipNode, ServiceTreeNode>() {

		@Override
		public ServiceTreeNode apply(ServiceMembershipNode node) {
			// Unlike membershipNodeToTree, table-editability is not checked here. Any membership
			// with members is expanded.
			if (CollectionUtils.isNotEmpty(node.getMemberList())) {
				ServiceTreeNode stn = new ServiceTreeNode(node);
				stn.setChildren(Functions.foreach(node.getMemberList(), ServiceFunctions.serviceNodeToPreviewTree));

				return stn;
			}
			return null;
		}
	};

	static IFunction<LayoutNode, LayoutTab> layoutNodeToTab = new IFunction<LayoutNode, LayoutTab>() {

		@Override
		public LayoutTab apply(LayoutNode node) {
			if (CollectionUtils.isNotEmpty(node.getNodeList())) {
				// The sort reorders the caller's own node list in place. Rows therefore set the
				// attribute order within each column group, and an empty or null list gives a null
				// tab.
				Collections.sort(node.getNodeList(), LAYOUT_NODE_COMPARATOR);
				return LayoutTab.create(node.getTitle(), Functions.groupBy(node.getNodeList(), ServiceFunctions.layoutNodeToColIndex,
						ServiceFunctions.layoutNodeToAttrib));
			}
			return null;
		}
	};

	static IFunction<LayoutNode, String> layoutNodeToAttrib = new IFunction<LayoutNode, String>() {

		@Override
		public String apply(LayoutNode node) {
			return node.getAttrName();
		}
	};

	static IFunction<LayoutNode, Integer> layoutNodeToColIndex = new IFunction<LayoutNode, Integer>() {

		@Override
		public Integer apply(LayoutNode node) {
			return node.getColumn();
		}
	};

	static IFunction<Object, String> objToStr = new IFunction<Object, String>() {

		@Override
		public String apply(Object o) {
			if (o == null) {
				return null;
			}
			// For OWSet values, the wrapped collection's toString is used rather than the set
			// object's own string form.
			if (OWSet.class.isAssignableFrom(o.getClass())) {
				return ((OWSet) o).getCollection().toString();
			}
			return String.valueOf(o);
		}
	};
}
