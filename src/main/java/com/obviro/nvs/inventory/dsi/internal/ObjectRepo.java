package com.obviro.nvs.inventory.dsi.internal;

import com.obviro.nvs.inventory.dsi.IInvObjectDescriptor;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * The Object Repo.
 */
public final class ObjectRepo {

	/**
	 * One descriptor per concrete class, kept for the life of the class. The reflective inspection
	 * therefore runs once per class.
	 */
	private static final Map<Class<?>, IInvObjectDescriptor> cache = Maps.newHashMap();

	/**
	 * Descriptor.
	 *
	 * @param obj the obj
	 * @return the IInv Object Descriptor
	 */
	public static IInvObjectDescriptor descriptor(IInvObject54 obj) {
		Class<?> clazz = obj.getClass();
		// The cache is a plain HashMap shared by all classes, so it needs a single lock
		synchronized (cache) {
			if (cache.containsKey(clazz))
				return cache.get(clazz);
			else {
				// Created while holding the lock, so one class is never inspected twice
				// concurrently.
				IInvObjectDescriptor d = InvObjectDescriptor.create(clazz);
				cache.put(clazz, d);
				return d;
			}
		}
	}

}
