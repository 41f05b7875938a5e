/*
 * Holds the type, text and endpoint of a bond request, fixed once built.
 */
package com.ib.odm.bond;

/**
 * Immutable {@link BondRequest}.
 */
final class BondRequestImpl implements BondRequest
{
    private final Query$Type type;
    private final String text;
    private final String endpoint;

    BondRequestImpl(Query$Type type, String text, String endpoint)
    {
        this.type = type;
        this.text = text;
        this.endpoint = endpoint;
    }

    @Override
    public Query$Type type()
    {
        return type;
    }

    @Override
    public String text()
    {
        return text;
    }

    @Override
    public String endpoint()
    {
        return endpoint;
    }

    @Override
    public String toString()
    {
        // The text is trimmed and its CRLF line breaks become ";", so a multi-line query prints on
        // one line.
        return "BondRequest[" + type + "|" + endpoint + "|" + text.trim().replace("\r\n", ";") + "]";
    }
}
