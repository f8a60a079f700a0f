// Stand-in for the host platform: OWBOMAPIException.
package com.obviro.core.bom;

public class OWBOMAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWBOMAPIException(String message) {
        super(message);
    }
}
