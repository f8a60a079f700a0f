// Stand-in for the host platform: an enum whose constants stand for values (codes or names),
// and the resolver that finds a constant by its value.
package com.obviro.common.pattern;

public interface IValueEnum<V> {

    V getValue();

    /** Finds an enum's constant by its value, else by its name; null when none matches. */
    final class Resolver {
        private Resolver() {
        }

        public static <E extends Enum<E>> E resolve(Class<E> type, Object value) {
            if (value == null) {
                return null;
            }
            for (E constant : type.getEnumConstants()) {
                if (constant instanceof IValueEnum && same(((IValueEnum<?>) constant).getValue(), value)) {
                    return constant;
                }
            }
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equals(String.valueOf(value))) {
                    return constant;
                }
            }
            return null;
        }

        private static boolean same(Object own, Object value) {
            return own != null && (own.equals(value) || String.valueOf(own).equals(String.valueOf(value)));
        }
    }
}
