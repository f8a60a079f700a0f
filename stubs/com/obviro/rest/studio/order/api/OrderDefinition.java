// Stand-in for the host platform: OrderDefinition.
package com.obviro.rest.studio.order.api;

public class OrderDefinition {
}
