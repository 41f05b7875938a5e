package com.ib.odm.bond;

/**
 * A bond metrics request ready to send: the query type, the query text and the path of the
 * service endpoint it is posted to.
 */
public interface BondRequest
{
    /** Type of the query, which the answer is matched against. */
    Query$Type type();

    /** The query text: command, contracts and the closing END line. */
    String text();

    /** Path of the endpoint, e.g. "/bd/query/ytw". */
    String endpoint();
}
