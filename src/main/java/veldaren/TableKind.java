package veldaren;

/**
 * The kinds of data tables, each with the column widths a table of the kind starts with before
 * the user's saved widths are applied.
 */
public enum TableKind
{
    /** An option chain: calls, strike and puts; the table spreads its width over the columns itself. */
    OPTION_CHAIN(new int[0]),
    /** A quote table: its columns fit the data shown, so there are no starting widths. */
    QUOTE_TABLE(new int[0]);

    private final int[] m_defaultColumnWidths;

    TableKind(int[] defaultColumnWidths)
    {
        m_defaultColumnWidths = defaultColumnWidths;
    }

    /** The starting widths of the columns, by column index; a copy. */
    public int[] defaultColumnWidths()
    {
        return m_defaultColumnWidths.clone();
    }
}
