/*
 * Pairs a cached derivative with a display label, forwarding the contract getters to the entry and
 * ordering entries by symbol.
 */
package tordenex;

import jsecdef.DerivativeCacheEntry;

/**
 * Security symbol entry with a display label.
 */
public class SecurityEntry implements Comparable
{
    private final DerivativeCacheEntry security;
    private final String label;

    public int getConId ()
    {
        return security.getConId();
    }

    public String getSymbol ()
    {
        return security.getSymbol();
    }

    public String getExchange ()
    {
        return security.getExchange();
    }

    public String getCurrency ()
    {
        return security.getCurrency();
    }

    public String getLabel ()
    {
        return label;
    }

    public SecurityEntry ( DerivativeCacheEntry security, String label )
    {
        super();
        this.security = security;
        this.label = label;
    }

    /**
     * Example: symbol ABC, exchange XYZ and label Main give "ABC@XYZ - Main".
     */
    @Override
    public String toString ()
    {
        return getSymbol() + "@" + getExchange() + " - " + getLabel();
    }

    // compares by symbol only
    @Override
    public int compareTo ( Object object )
    {
        // With the primary flag set, any other type, null included, sorts before this entry; with
        // the flag clear, the cast throws ClassCastException for another type. Symbols compare
        // with String.compareTo, so case counts.
        if( ControlFlags.primaryFlag() != 0 )
        {
            if(!( object instanceof SecurityEntry ) )
                return -1;
        }
        SecurityEntry securityEntry = (SecurityEntry) object;
        return getSymbol().compareTo( securityEntry.getSymbol() );
    }
}
