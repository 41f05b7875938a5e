package pelbetec;

import trader.common.tag.Tags;

/** The summary section of the fundamentals header. */
public class FundamentalsSummary extends FundamentalsSection
{
    public FundamentalsSummary()
    {
        super( Tags.SUMMARY );
    }
}
