/*
 * Pairs a tree node with its bean object so both travel as one serializable value. The constructor
 * sets both once and they are exposed read-only.
 */
package com.obviro.nvsi.sc.model;

import com.obviro.nvsi.transport.model.BeanObject;

import java.io.Serializable;

/** A service just made for editing: its tree node and its bean object. */
public class MemberDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private ServiceTreeNode node;
    private BeanObject beanObject;

    public MemberDTO(ServiceTreeNode node, BeanObject bo) {
        this.node = node;
        this.beanObject = bo;
    }

    public ServiceTreeNode getNode() {
        return node;
    }

    public BeanObject getBeanObject() {
        return beanObject;
    }
}
