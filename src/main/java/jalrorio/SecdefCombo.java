package jalrorio;

import jfix.ServiceError;

import jsecdef.DerivativeCacheEntry;

/**
 * A combo as its security definition came back from the server, with the error the load
 * reported, if any. The combo is kept and used even when an error came with it.
 */
public class SecdefCombo {
    private final DerivativeCacheEntry entry;
    private volatile ServiceError error;

    public SecdefCombo(DerivativeCacheEntry entry) {
        this.entry = entry;
    }

    /** The security definition of the combo. */
    public DerivativeCacheEntry getEntry() {
        return entry;
    }

    /** The error of the load, null when it went well. */
    public ServiceError getError() {
        return error;
    }

    public void setError(ServiceError error) {
        this.error = error;
    }

    public boolean hasError() {
        return error != null;
    }

    @Override
    public String toString() {
        return "SecdefCombo[" + entry + (error != null ? ", error=" + error : "") + "]";
    }
}
