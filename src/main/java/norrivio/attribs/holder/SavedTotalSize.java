package norrivio.attribs.holder;

/**
 * The total size an algo tab keeps for its order while the order is not accepted, and whether
 * the tab's change is still pending.
 */
public class SavedTotalSize extends HolderAttribute<Integer>
{
    private boolean m_pending;

    public SavedTotalSize()
    {
        super( Integer.class, -1, null );
    }

    /** True when a size is kept. */
    public boolean hasSize()
    {
        return !isUnset();
    }

    /** The size kept; Integer.MAX_VALUE, the unset value, where none is kept. */
    public int getSize()
    {
        Integer size = getValue();
        return size == null ? Integer.MAX_VALUE : size;
    }

    /** True while the tab's change has not been accepted. */
    public boolean isPending()
    {
        return m_pending;
    }

    public void setPending( boolean pending )
    {
        m_pending = pending;
    }
}
