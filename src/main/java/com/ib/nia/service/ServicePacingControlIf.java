package com.ib.nia.service;

/**
 * Throttling of the requests the analytics services send, with a separate limit per kind of
 * request. A limit is a count of requests allowed per pacing interval; a negative limit means no
 * limit is set.
 */
public interface ServicePacingControlIf {

    /** The request kinds that are paced separately. */
    enum PacingType {
        /** All requests together. */
        GLOBAL,
        /** Implied volatility requests. */
        IV,
        /** Volatility curve requests. */
        VOLCURVE
    }

    /** Sets the limit for {@code type}; a negative limit removes it. */
    void setPacingLimit(PacingType type, long limit);

    /** The limit for {@code type}, negative when none is set. */
    long getPacingLimit(PacingType type);
}
