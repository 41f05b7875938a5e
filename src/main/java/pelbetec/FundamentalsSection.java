package pelbetec;

import trader.common.tag.Tag;

/** A header section of the fundamentals of the window's contract, titled by its tag. */
public abstract class FundamentalsSection extends HeaderPanel
{
    protected FundamentalsSection( Tag title )
    {
        super( title );
    }
}
