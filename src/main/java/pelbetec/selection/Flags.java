package pelbetec.selection;

/** Options of a selection: whether it offers several rows, and whether it takes orders. */
public class Flags
{
    private final boolean m_multiple;
    private final boolean m_trading;

    public Flags( boolean multiple, boolean trading )
    {
        m_multiple = multiple;
        m_trading = trading;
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
