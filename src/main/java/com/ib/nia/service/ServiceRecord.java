package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;

/**
 * A record the volatility curve service keeps for a curve: the curve it belongs to, its code and
 * its id within the service.
 */
public interface ServiceRecord {

    /** The curve the record belongs to. */
    VolCurveKey getRef();

    /** The code of the record, e.g. the source the curve was fitted from. */
    String getCode();

    /** The id of the record within the service. */
    long getId();

    /** The contract of the record: the curve it belongs to. */
    default VolCurveKey getContract() { return getRef(); }

    /** The limit a limit request names the record by: its id. */
    default long getLimit() { return getId(); }

    /** The note the record is stored under: its code. */
    default String getNote() { return getCode(); }
}
