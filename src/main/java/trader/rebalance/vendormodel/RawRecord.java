/*
 * Wraps one split CSV row together with a map from logical field number to column position, and
 * turns it into a metadata, currency or contract line on request. The static asX methods are the
 * entry points the reader uses; each delegates to a private parser that reads fields through
 * getValue and builds the parsed line. Any failure while parsing is logged and turned into null,
 * so the caller decides whether a bad row is skipped or fatal.
 */
package trader.rebalance.vendormodel;

import java.util.Map;

import talnozo.Fraction;

final class RawRecord
{
    private final String line;
    private final String[] fields;
    /**
     * Maps a logical field number (0, 1, 2 as used by the parse methods) to a column index in
     * fields; -1 means the header lacked that column.
     */
    private final Map<Integer, Integer> columnIndexes;

    RawRecord(final String line, final String[] fields, final Map<Integer, Integer> columnIndexes)
    {
        super();
        this.line = line;
        this.fields = fields;
        this.columnIndexes = columnIndexes;
    }

    /**
     * Looks up the column for a logical field, returns null for a missing column, and strips at
     * most one leading and one trailing double quote: a quoted field "AAPL" gives AAPL, and a
     * field that is a single quote character gives an empty string.
     */
    private final String getValue(final int idx)
    {
        int column = columnIndexes.get(idx);
        if (column < 0)
        {
            return null;
        }
        String val = fields[column];
        if (val.startsWith("\""))
        {
            val = val.substring(1);
        }
        if (val.endsWith("\""))
        {
            val = val.substring(0, val.length() - 1);
        }
        return val;
    }

    private final VendorModelParsedContractLine parseContract()
    {
        try
        {
            // A missing contract-id column yields null here, which parseInt rejects, so the whole
            // row ends up as a null result.
            final int conid = Integer.parseInt(getValue(0));
            final String symbol = getValue(1);
            final String strPosition = getValue(2);
            final Fraction position = new Fraction(strPosition);
            return new VendorModelParsedContractLine(line, conid, symbol, strPosition, position);
        }
        catch (Throwable t)
        {
            // Catching Throwable turns any parse error, including a malformed number, into a null
            // result instead of aborting the whole file.
            VendorModelCsvReader.getLogger().info(
                    "Exception parsing line in VendorModelCsvReader.RawRecord.createContractLine: line={}, e={}", line,
                    t);
            VendorModelCsvReader.getLogger().catching(t);
            return null;
        }
    }

    private final ParsedCurrencyLine parseCurrency()
    {
        try
        {
            final String currency = getValue(0);
            final String strPosition = getValue(1);
            final Fraction position = new Fraction(strPosition);
            return new ParsedCurrencyLine(line, currency, strPosition, position);
        }
        catch (Throwable t)
        {
            VendorModelCsvReader.getLogger().info(
                    "Exception parsing line in VendorModelCsvReader.RawRecord.createCurrencyLine: line={}, e={}", line,
                    t);
            VendorModelCsvReader.getLogger().catching(t);
            return null;
        }
    }

    private final ParsedMetadataLine parseMetadata()
    {
        try
        {
            final String metaVar = getValue(0);
            final String metaValue = getValue(1);
            return new ParsedMetadataLine(line, metaVar, metaValue);
        }
        catch (Throwable t)
        {
            VendorModelCsvReader.getLogger().info(
                    "Exception parsing line in VendorModelCsvReader.RawRecord.createMetadataLine: line={}, e={}", line,
                    t);
            VendorModelCsvReader.getLogger().catching(t);
            return null;
        }
    }

    static ParsedMetadataLine asMetadata(final RawRecord rr)
    {
        return rr.parseMetadata();
    }

    static ParsedCurrencyLine asCurrency(final RawRecord rr)
    {
        return rr.parseCurrency();
    }

    static VendorModelParsedContractLine asContract(final RawRecord rr)
    {
        return rr.parseContract();
    }
}
