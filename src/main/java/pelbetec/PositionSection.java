package pelbetec;

import trader.common.tag.Tag;

/** A header section of the position in the window's contract, titled by its tag. */
public abstract class PositionSection extends HeaderPanel
{
    protected PositionSection( Tag title )
    {
        super( title );
    }
}
