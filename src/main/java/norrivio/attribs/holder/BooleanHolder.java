package norrivio.attribs.holder;

/** A switch kept in the order's attributes; unset counts as off. */
public abstract class BooleanHolder extends HolderAttribute<Boolean>
{
    protected BooleanHolder()
    {
        super( Boolean.class, -1, null );
    }

    /** Whether the switch is on. */
    public boolean isOn()
    {
        return Boolean.TRUE.equals( getValue() );
    }
}
