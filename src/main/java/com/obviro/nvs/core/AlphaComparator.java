/*
 * Compares by the text the subclass reads, ignoring case, and counts a null object the same as a
 * null text, so getValue never receives null.
 */
package com.obviro.nvs.core;

import java.util.Comparator;

/**
 * Orders objects alphabetically, ignoring case, by the text that subclasses read from them. Missing
 * texts sort first.
 */
public abstract class AlphaComparator<T> implements Comparator<T> {

	protected abstract String getValue(T obj);

	@Override
	public int compare(T o1, T o2) {
		String v1 = o1 == null ? null : getValue(o1);
		String v2 = o2 == null ? null : getValue(o2);
		if (v1 == null || v2 == null) {
			// Two missing texts tie at 0, and one missing text sorts before any present one:
			// (null, "a") gives -1, ("a", null) gives 1.
			return v1 == null ? (v2 == null ? 0 : -1) : 1;
		}
		return v1.compareToIgnoreCase(v2);
	}
}
