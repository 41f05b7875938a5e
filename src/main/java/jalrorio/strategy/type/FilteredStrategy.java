/*
 * Searches three-leg candidates whose strikes rise strictly from a lead leg to a middle leg to an
 * upper leg. Leads come from the full selection sorted by BY_SCORE. For each lead, middle and
 * upper candidates come from two selections filtered by a matcher built from that lead, rebuilt in
 * mode 0 only when the lead's expiry or right changes. allowsPartial decides whether the upper
 * scan stops once the upper width exceeds the lower one. The class is strict, so the build pass
 * gives it no pairs.
 */
package jalrorio.strategy.type;

import java.util.ArrayList;

import jalrorio.ComboContext;
import jalrorio.strategy.filter.CombinedFilter;

import jsecdef.ComboSequence;
import jsecdef.ChainContract;

import jutils.StringUtils;

/*****************************************************************************************
 * Strategy implementation with filtered combo sets
 */
public class FilteredStrategy extends ComboStrategy
{
    /**
     * Starting value of lastChar before any lead is seen; it is only compared with a leg's right.
     */
    private static final char SEPARATOR = 'd';



    //----------------------------------------------------------------------------------------------
    @Override
    protected boolean isStrict()
    {
        return true;
    }



    //----------------------------------------------------------------------------------------------
    protected boolean allowsPartial()
    {
        // When true, the upper-leg scan breaks as soon as opT2 minus opFrom exceeds opFrom minus
        // last.
        return true;
    }



    //----------------------------------------------------------------------------------------------
    @SuppressWarnings("boxing") @Override
    public <T extends ChainContract>
    void combine( ComboContext             context,
                  ComboSequence<T>         sequence1,
                  ArrayList<ChainContract[]> sequence2,
                  ComboSequence<T>         sequence3 )
    {
        // Legs are grouped by expiry and right of the lead leg
        final int mode = getMode();

        final ComboSequence
                matchesFrom =
                CombinedFilter.ALL.select(
                        sequence3,
                        context.getConfig(),
                        context.getSecDef() );
        // The cached selections below are reused only while consecutive leads in this order keep
        // the same expiry and right.
        matchesFrom.sort( BY_SCORE );

        ComboSequence matchesTo = null;
        ComboSequence matchesT2 = null;

        String stringFrom = null;
        char   lastChar   = SEPARATOR;

        int i, j;
        ChainContract opFrom, opT2;
        ChainContract last;

        // Set once a combo fails validation; stops all loops
        boolean found = false;

        for( i = 0; ( i < matchesFrom.size() ) && !found; i++ ) {

            last = (ChainContract) matchesFrom.get( i );

            // stringFrom and lastChar record the expiry and right that the current selections were
            // built for.
            boolean prepNeeded = !StringUtils.equal( stringFrom, last.getExpiry() );

            if( ( mode == 0 ) && !prepNeeded )
                prepNeeded = ( lastChar != last.getRight() );

            // New Filter conditions
            if( ( mode == 0 ) && prepNeeded ) {

                // Both selections use this one matcher, built from the lead.
                final ExpiryMatcher filter =
                        new ExpiryMatcher( last );

                matchesTo =
                        CombinedFilter.FIRST_LEG.selectMatching(
                                sequence3,
                                context.getConfig(),
                                context.getSecDef(),
                                filter );
                matchesTo.sort( BY_SCORE );

                matchesT2 =
                        CombinedFilter.SECOND_LEG.selectMatching(
                                sequence3,
                                context.getConfig(),
                                context.getSecDef(),
                                filter );
                matchesT2.sort( BY_SCORE );

                stringFrom = last.getExpiry();
                lastChar   = last.getRight();
            }

            for( j = 0; ( j < matchesTo.size() ) && !found; j++ ) {

                opFrom = (ChainContract) matchesTo.get( j );

                // The middle leg must be another object with a strictly higher strike than the
                // lead.
                if( ( last != opFrom ) && !( opFrom.getStrike() <= last.getStrike() ) ) {

                    // Lower width; for example, lead 100 and middle 105 give 5.
                    final double diff = opFrom.getStrike() - last.getStrike();

                    for( int k = 0; ( k < matchesT2.size() ) && !found; k++ ) {

                        opT2 = (ChainContract) matchesT2.get( k );

                        // The upper leg must sit strictly above the middle strike.
                        if( ( opT2.getStrike() < opFrom.getStrike() )
                                || ( opT2.getStrike() == opFrom.getStrike() ) )
                            continue;

                        // Stop once the upper width exceeds the lower one
                        if( allowsPartial() && ( opT2.getStrike() - opFrom.getStrike() > diff ) )
                            break;

                        // Identity checks, so no contract fills two slots of one candidate.
                        if( ( last != opFrom ) && ( last != opT2 ) && ( opFrom != opT2 ) ) {
                            // Continuing the example, upper 108 (width 3) is validated, while
                            // upper 112 (width 7, more than 5) breaks the scan when allowsPartial
                            // is true. found turns true on the first false from isValid and ends
                            // all three loops.
                            found = !isValid( context, last, opFrom, opT2 );
                        }
                    }
                }
            }
        }
    }
}
