// Stand-in for the host platform: a bean attribute whose value is a graphic.
package com.obviro.transport.beans;

public class BeanGraphicAttribute extends BeanAttribute {
    private static final long serialVersionUID = 1L;
}
