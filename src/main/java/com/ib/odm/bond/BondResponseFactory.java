package com.ib.odm.bond;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Creates bond query answers: parsed from a multipart reply, or an invalid one for a rejected
 * request.
 */
final class BondResponseFactory
{
    private BondResponseFactory()
    {
    }

    /** The answer in the reply; null when the reply cannot be split into its parts. */
    static Response parse(Map<String, List<String>> hdrs, byte[] values)
    {
        return BondResponse.parse(hdrs, values);
    }

    /** An invalid answer of the query type without bonds, carrying the rejection message. */
    static Response rejected(final Query$Type type, final String message)
    {
        return new Response()
        {
            @Override
            public boolean isValid()
            {
                return false;
            }

            @Override
            public String timestamp()
            {
                return null;
            }

            @Override
            public Query$Type type()
            {
                return type;
            }

            @Override
            public List<Bond> bonds()
            {
                return Collections.emptyList();
            }

            @Override
            public String debugMessage()
            {
                return message;
            }

            @Override
            public String toString()
            {
                return "Response[" + type + "|rejected|" + message + "]";
            }
        };
    }
}
