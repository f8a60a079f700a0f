/*
 * Describes, for one object class, how attribute data can be read from its instances, working this
 * out once by reflection when the descriptor is built. Classes implementing IInvObject70 are read
 * directly through that interface. Others are read through an InvBaseObject held in a field named
 * objImpl, found by walking up the class hierarchy. A no-argument getGeneralAttributes method
 * declared by the class itself is kept for reflective calls. ObjectRepo caches one descriptor per
 * class, so the read methods expect instances of that class.
 */
package com.obviro.nvs.inventory.dsi.internal;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.nvs.inventory.dsi.IInvObjectDescriptor;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvObject70;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The Class InvObjectDescriptor.
 */
public class InvObjectDescriptor implements IInvObjectDescriptor {

	static final String M_GETGENERAL = "getGeneralAttributes";

	static final String F_OBJIMPL = "objImpl";

	/**
	 * Set from the class's interfaces; when true the objImpl search is skipped and objectImpl
	 * stays null.
	 */
	boolean is70;

	Method generalMethod;

	Field objectImpl;

	/**
	 * Instantiates a new inv object descriptor.
	 *
	 * @param clazz the clazz
	 */
	InvObjectDescriptor(Class<?> clazz) {
		inspect(clazz);
	}

	/**
	 * Creates the.
	 *
	 * @param clazz the clazz
	 * @return the inv object descriptor
	 */
	public static InvObjectDescriptor create(Class<?> clazz) {
		return new InvObjectDescriptor(clazz);
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#isVersion70()
	 */
	@Override
	public boolean isVersion70() {
		return is70;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#hasBaseObjectImpl()
	 */
	@Override
	public boolean hasBaseObjectImpl() {
		return objectImpl != null;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#hasGeneralAttributesAccessor()
	 */
	@Override
	public boolean hasGeneralAttributesAccessor() {
		return generalMethod != null;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#canProvideData()
	 */
	@Override
	public boolean canProvideData() {
		// Either source is enough; a class that neither implements IInvObject70 nor carries
		// objImpl makes every reader return null.
		return is70 || hasBaseObjectImpl();
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#readAllAttributes(com.obviro.redcell.rci.inventory.base.IInvObject54)
	 */
	@Override
	public Map<String, OWBCDTAttribute> readAllAttributes(IInvObject54 obj) {
		if (canProvideData()) {
			if (is70)
				return get70(obj).readAllAttributes(this);
			else {
				InvBaseObject bo = getBaseObject(obj);
				if (bo != null)
					return bo.readAllAttributes(this);
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#readAttributesTouchedSince(com.obviro.redcell.rci.inventory.base.IInvObject54, long)
	 */
	@Override
	public Map<String, OWBCDTAttribute> readAttributesTouchedSince(IInvObject54 obj, long touchPoint) {
		if (canProvideData()) {
			if (is70)
				return get70(obj).readAttributesTouchedSince(touchPoint, this);
			else {
				InvBaseObject bo = getBaseObject(obj);
				if (bo != null)
					return bo.readAttributesTouchedSince(touchPoint, this);
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#getAttributeNames(com.obviro.redcell.rci.inventory.base.IInvObject54)
	 */
	@Override
	public List<String> getAttributeNames(IInvObject54 obj) {
		if (canProvideData()) {
			if (is70)
				return get70(obj).getAttributeNames();
			else if (hasBaseObjectImpl()) {
				InvBaseObject bo = getBaseObject(obj);
				if (bo != null)
					return bo.getAttributeNames();
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IInvObjectDescriptor#getGeneralAttributes(com.obviro.redcell.rci.inventory.base.IInvObject54)
	 */
	@Override
	public List<String> getGeneralAttributes(IInvObject54 obj) {
		if (generalMethod != null)
			try {
				// Any exception from the reflective call is swallowed and reported as null, the
				// same result as having no accessor.
				return (List<String>) generalMethod.invoke(obj, (Object[]) null);
			} catch (Throwable e) {
			}
		return null;
	}

	/**
	 * Gets the 70.
	 *
	 * @param obj the obj
	 * @return the 70
	 */
	private IInvObject70 get70(IInvObject54 obj) {
		return (IInvObject70) obj;
	}

	/**
	 * Gets the base object.
	 *
	 * @param obj the obj
	 * @return the base object
	 */
	private InvBaseObject getBaseObject(IInvObject54 obj) {
		try {
			// Reads objImpl from the given instance; an instance of an unrelated class makes
			// Field.get throw, which is printed and turned into null.
			return (InvBaseObject) objectImpl.get(obj);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Inspect.
	 *
	 * @param clazz the clazz
	 */
	private void inspect(Class<?> clazz) {
		try {
			// An error anywhere in inspection is printed and leaves the descriptor with whatever
			// was found so far, at worst reporting no data source.
			is70 = IInvObject70.class.isAssignableFrom(clazz);
			if (!is70)
				findObjectImpl(clazz);
			findGeneralAttributes(clazz);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Find object impl.
	 *
	 * @param clazz the clazz
	 */
	private void findObjectImpl(Class<?> clazz) {
		try {
			// getDeclaredField sees only fields declared on this exact class, so a miss retries on
			// the superclass until Object is reached, where the search ends with objectImpl still
			// null.
			objectImpl = clazz.getDeclaredField(F_OBJIMPL);
			objectImpl.setAccessible(true);
		} catch (SecurityException e) {
			// A security refusal ends the search at once without trying superclasses.
			return;
		} catch (NoSuchFieldException e) {
			if (!clazz.getName().equals(Object.class.getName()))
				findObjectImpl(clazz.getSuperclass());
		}
	}

	/**
	 * Find general attributes.
	 *
	 * @param clazz the clazz
	 */
	private void findGeneralAttributes(Class<?> clazz) {
		try {
			// getDeclaredMethod does not look at superclasses, so an accessor inherited from a
			// parent class is not found and generalMethod stays null.
			generalMethod = clazz.getDeclaredMethod(M_GETGENERAL, (Class<?>[]) null);
			generalMethod.setAccessible(true);
		} catch (Throwable e) {
			return;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "InvObjectDescriptor [isVersion70()=" + isVersion70() + ", hasBaseObjectImpl()=" + hasBaseObjectImpl()
				+ ", hasGeneralAttributesAccessor()=" + hasGeneralAttributesAccessor() + ", canProvideData()=" + canProvideData() + "]";
	}

}
