package pelbetec;

/** A header section without a title that marks a place in the header, such as the end of the sections. */
public abstract class MarkerSection extends HeaderPanel
{
    protected MarkerSection()
    {
        super( null );
    }
}
