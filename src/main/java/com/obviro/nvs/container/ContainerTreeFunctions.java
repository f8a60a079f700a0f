/*
 * Turns Container entities into ContainerNode objects. containerToHierarchy recurses through
 * getChildren to build the whole subtree, while containerToNode builds a single node without
 * children. Both map null to null.
 */
package com.obviro.nvs.container;

import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.dto.ContainerNode;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public interface ContainerTreeFunctions
{
	IFunction<Container, ContainerNode> containerToHierarchy=new IFunction<Container, ContainerNode>()
	{
		@Override
		public ContainerNode apply(Container c)
		{
			if (c==null)
			{
				return null;
			}
			
			ContainerNode node = ContainerNode.create(c.id(), c.name(), c.description(), c.accessType());
			
			List<Container> children = c.getChildren();
			// Leaf containers get no addChildren call, which is where the recursion stops.
			if (CollectionUtils.isNotEmpty(children))
			{
				node.addChildren(Functions.foreach(children, containerToHierarchy, true));
			}
			
			return node;
		}
	};
	
	IFunction<Container, ContainerNode> containerToNode=new IFunction<Container, ContainerNode>()
	{
		@Override
		public ContainerNode apply(Container c)
		{
			if (c==null)
			{
				return null;
			}
			
			return ContainerNode.create(c.id(), c.name(), c.description(), c.accessType());
		}
	};
}
