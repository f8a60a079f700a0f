// Stand-in for the host platform: OWBOMRequestException.
package com.obviro.core.bom;

public class OWBOMRequestException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWBOMRequestException(String message) {
        super(message);
    }
}
