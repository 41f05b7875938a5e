/*
 * Carries one parsed contract row: its raw text, contract id, symbol, position text and parsed
 * position, plus an invalid flag that validate sets after construction.
 */
package trader.rebalance.vendormodel;

import talnozo.Fraction;

import jutils.StringUtils;

final class VendorModelParsedContractLine
{
    private final String line;
    private final int conid;
    private final String symbol;
    private final String strPosition;
    private final Fraction position;
    /**
     * Stays false until validate runs, so isInvalid is only meaningful after validation.
     */
    private boolean invalid;

    String getLine()
    {
        return line;
    }

    int getConid()
    {
        return conid;
    }

    Fraction getPosition()
    {
        return position;
    }

    String getSymbol()
    {
        return symbol;
    }

    /** The symbol the file gave for the line, as callers compare it with the contract's symbol. */
    String getStrPosition()
    {
        return symbol;
    }

    boolean isInvalid()
    {
        return invalid;
    }

    VendorModelParsedContractLine(String line, int conid, String symbol, String strPosition, Fraction position)
    {
        super();
        this.line = line;
        this.conid = conid;
        this.symbol = symbol;
        this.strPosition = strPosition;
        this.position = position;
    }

    /**
     * A row is invalid when its position is null or its symbol is empty; each call recomputes the
     * flag from scratch.
     */
    void validate()
    {
        if (position == null)
        {
            invalid = true;
        }
        else
        {
            invalid = StringUtils.isEmpty(symbol);
        }
    }

    String describe()
    {
        return String.format("conid=%s symbol=%s strPosition=%s position=%s invalid=%s", conid, symbol, strPosition,
                position, invalid);
    }

    @Override
    public String toString()
    {
        return "VendorModelParsedContractLine: " + describe();
    }

    /**
     * Equality and hashing use only the raw line text, so two rows with identical text are equal
     * regardless of their parsed fields or invalid flag; hashCode needs a non-null line.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof VendorModelParsedContractLine))
        {
            return false;
        }
        VendorModelParsedContractLine other = (VendorModelParsedContractLine) obj;
        return StringUtils.equals(line, other.line);
    }

    @Override
    public int hashCode()
    {
        return line.hashCode();
    }
}
