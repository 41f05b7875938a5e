package pelbetec;

import trader.common.tag.Tags;

/** The position section of the fundamentals header. */
public class TransferPosition extends PositionSection
{
    public TransferPosition()
    {
        super( Tags.POSITION );
    }
}
