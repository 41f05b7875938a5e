package pelbetec.selection;

/** Flags of a selection provider. */
public class SelectionFlags extends Flags
{
    public SelectionFlags( boolean multiple, boolean trading )
    {
        super( multiple, trading );
    }
}
