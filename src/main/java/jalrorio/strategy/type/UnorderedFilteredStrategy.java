/*
 * Same three-leg search as FilteredStrategy, but with allowsPartial false every upper leg above
 * the middle strike is tried.
 */
package jalrorio.strategy.type;

/*****************************************************************************************
 * Strategy implementation with filtered combo sets
 */
public class UnorderedFilteredStrategy extends FilteredStrategy
{
    @Override
    protected boolean allowsPartial()
    {
        return false;
    }
}
