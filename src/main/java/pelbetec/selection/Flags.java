package pelbetec.selection;

/** Options of a selection: whether it offers several rows, and whether it takes orders. */
public class Flags
{
    private final boolean m_multiple;
    private final boolean m_trading;
    private final int m_selectedRow;

    public Flags( boolean multiple, boolean trading )
    {
        this( multiple, trading, -1 );
    }

    /** Flags of a row activation: the row, -1 for none. */
    public Flags( boolean multiple, boolean trading, int selectedRow )
    {
        m_multiple = multiple;
        m_trading = trading;
        m_selectedRow = selectedRow;
    }

    /** The row the selection was made on, or -1. */
    public int getSelectedRow()
    {
        return m_selectedRow;
    }

    public boolean isMultiple()
    {
        return m_multiple;
    }

    public boolean isTrading()
    {
        return m_trading;
    }
}
