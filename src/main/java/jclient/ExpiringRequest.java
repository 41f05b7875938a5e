package jclient;

/** A request that is given up when no answer came within its timeout. */
public interface ExpiringRequest {

    /** How long to wait for the answer. */
    long getTimeoutMillis();

    /** True once the request was cancelled; its answer is then dropped. */
    boolean isCancelled();

    /** True while nothing is waited for, so the request may be sent now. */
    boolean isIdeal();
}
