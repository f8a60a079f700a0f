package com.obviro.nvsi.transport;

import java.io.Serializable;

/**
 * The result of a save.
 */
public class ModificationParams implements Serializable {
    private static final long serialVersionUID = 1L;
}
