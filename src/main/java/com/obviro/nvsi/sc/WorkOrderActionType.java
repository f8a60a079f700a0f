/*
 * Lists the four kinds of work order action.
 */
package com.obviro.nvsi.sc;

public enum WorkOrderActionType {
    DELETE, DEPLOY, SUBMIT, UNDEPLOY
}
