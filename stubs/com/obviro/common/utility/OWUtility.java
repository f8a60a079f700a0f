// Stand-in for the host platform: loads and builds classes by name.
package com.obviro.common.utility;

public class OWUtility {

    /** A new object of the named class, built with its no-arg constructor. */
    public static Object newInstance(String className) {
        try {
            return forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + className, e);
        }
    }

    public static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No class " + className, e);
        }
    }
}
