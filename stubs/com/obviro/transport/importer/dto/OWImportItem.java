// Stand-in for the host platform: one item of an import bundle, the data of one entity.
package com.obviro.transport.importer.dto;

import java.io.Serializable;

public class OWImportItem<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T data;

    public OWImportItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
