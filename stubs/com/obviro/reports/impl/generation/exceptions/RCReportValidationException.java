// Stand-in for the host platform: a report that cannot run, with the reasons.
package com.obviro.reports.impl.generation.exceptions;


import java.util.List;
public class RCReportValidationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final List<String> errors;

    public RCReportValidationException(String message, List<String> errors) {
        super(message);
        this.errors = errors;
    }

    public List<String> getErrors() {
        return errors;
    }
}
