// Stand-in for the host platform: the base of importers, holding the outcome of the last item
// imported.
package com.obviro.redcell.interfaces.importer;

public abstract class AbstractBundleItemImporter<T> implements IBundleItemImportExporter<T> {

    private boolean successful = true;
    private String message;
    private Throwable causedBy;
    private String errorCode;

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCausedBy() {
        return causedBy;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** Records the outcome of the item just imported: success when message is null. */
    protected void setOutcome(String message, Throwable causedBy, String errorCode) {
        this.successful = message == null;
        this.message = message;
        this.causedBy = causedBy;
        this.errorCode = errorCode;
    }
}
