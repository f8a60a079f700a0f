/*
 * Groups a set of DDI config services into service categories. Each service's category value is
 * the key, and one ServiceCategory is built per distinct value. Every service becomes a
 * ServiceType added to the category for its value.
 */
package com.obviro.nvs.configure.functions;

import com.obviro.common.function.Function;
import com.obviro.ddi.configure.ConfigCategory;
import com.obviro.ddi.configure.ConfigService;
import com.obviro.nvsi.configure.model.ServiceCategory;
import com.obviro.nvsi.configure.model.ServiceType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class ConfigureFunctions {

	// DDI to Service Model transform
	public static ServiceToCategoryListFunction transformDDIServices()
	{
		return new ServiceToCategoryListFunction();
	}

	static public class ServiceToCategoryListFunction extends Function<Set<ConfigService>, List<ServiceCategory>>
	{
		@Override
		public List<ServiceCategory> apply(Set<ConfigService> from)
		{
			List<ServiceCategory> to=Lists.newArrayList();
			
			// Keyed by category value so that services sharing a category land in one
			// ServiceCategory. Because this is a HashMap, the returned list has no defined order.
			Map<Integer, ServiceCategory> categoryMap=Maps.newHashMap();
			if (CollectionUtils.isNotEmpty(from))
			{
				for (ConfigService service : from)
				{
					ConfigCategory ddiCategory=service.getCategory();
					// Only the first service seen for a category value supplies the category name;
					// later services with the same value but another name are merged under it.
					if (!categoryMap.containsKey(ddiCategory.getValue()))
					{
						ServiceCategory cat=new ServiceCategory(ddiCategory.getValue(), ddiCategory.getName());
						categoryMap.put(cat.getCategory(), cat);
					}
				
					ServiceType svc = new ServiceType(service.getValue(), service.getName(), service.getCategory().getValue());
					categoryMap.get(ddiCategory.getValue()).addService(svc);
				}
			}
			
			if (MapUtils.isNotEmpty(categoryMap))
			{
				// A null or empty input yields an empty list, never null.
				to.addAll(categoryMap.values());
			}
			
			return to;
		}
	}
	
}
