/*
 * Has no members, so implementing it adds neither methods nor constants.
 */
package com.obviro.nvsi.inventory.context;

public interface IContextDefs {
}
