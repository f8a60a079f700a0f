// Stand-in for the host platform: a bean attribute whose value is a date.
package com.obviro.transport.beans;

public class BeanDateAttribute extends BeanAttribute {
    private static final long serialVersionUID = 1L;
}
