// Stand-in for the host platform: IBeanInfoResolver.
package com.obviro.transport.beans;

public interface IBeanInfoResolver {
}
