// Stand-in for the host platform: small value tuples.
package com.obviro.common.collections;

import java.io.Serializable;

public final class Tuples {
    private Tuples() {
    }

    public static <A, B> T2<A, B> t(A e0, B e1) {
        return new T2<A, B>(e0, e1);
    }

    public static class T2<A, B> implements Serializable {
        private static final long serialVersionUID = 1L;
        public final A e0;
        public final B e1;

        public T2(A e0, B e1) {
            this.e0 = e0;
            this.e1 = e1;
        }
    }

    public static class T5<A, B, C, D, E> implements Serializable {
        private static final long serialVersionUID = 1L;
        public final A e0;
        public final B e1;
        public final C e2;
        public final D e3;
        public final E e4;

        public T5(A e0, B e1, C e2, D e3, E e4) {
            this.e0 = e0;
            this.e1 = e1;
            this.e2 = e2;
            this.e3 = e3;
            this.e4 = e4;
        }
    }
}
