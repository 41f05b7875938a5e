package com.ib.odm.bond;

import java.util.List;

/**
 * Answer to a bond metrics query: the bonds with their metrics, or an invalid answer with a
 * message telling why.
 */
public interface Response
{
    /** Whether the answer was read completely. */
    boolean isValid();

    /** Time stamp of the request as the server sent it; null when unknown. */
    String timestamp();

    /** Type of the query answered; null when unknown. */
    Query$Type type();

    /** The bonds of the answer; unmodifiable. */
    List<Bond> bonds();

    /** Row count of a valid answer, or the reason of an invalid one. */
    String debugMessage();
}
