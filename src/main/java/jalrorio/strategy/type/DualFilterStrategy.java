/*
 * Forms three-leg candidates from two filtered selections plus a fixed third leg, the first entry
 * of the primary list. It is strict, so the build pass supplies no pairs and sequence2 is never
 * read. In mode 0 each source leg is matched against every target leg with the same expiry and a
 * lower strike, and the search ends at the first validation that returns false.
 */
package jalrorio.strategy.type;

import java.util.ArrayList;
import java.util.Iterator;

import jalrorio.ComboContext;

import jalrorio.strategy.filter.ClassMatcher;
import jalrorio.strategy.filter.PairSetFilter;

import jsecdef.ComboSequence;
import jsecdef.ChainContract;

import jutils.StringUtils;

/*****************************************************************************************
 * Strategy implementation with filtered combo sets
 */
public class DualFilterStrategy extends ComboStrategy
{
    /**
     * Static, so every instance shares these matchers: firstF selects source legs and secondF
     * selects target legs.
     */
    private static ClassMatcher firstF =
                    new CallMatcher();
    private static ClassMatcher secondF =
                    new PutMatcher();


    //----------------------------------------------------------------------------------------------
    @Override
    protected boolean isStrict()
    {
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
        final int mode = getMode();

        // Starts as the primary list; in mode 0 it is replaced by the filtered selection, so
        // sequence1 then only supplies the fixed third leg.
        ComboSequence matchesFrom = sequence1;

        if( mode == 0 ) {
            // An empty primary list ends here, before sequence1.get(0) below.
            if( matchesFrom.isEmpty() ) return;

            matchesFrom = PairSetFilter.FIRST_LEG.selectMatching(
                                    sequence3,
                                    context.getConfig(),
                                    context.getSecDef(),
                                    firstF );
        }

        final ComboSequence matchesTo = PairSetFilter.SECOND_LEG.selectMatching(
                                    sequence3,
                                    context.getConfig(),
                                    context.getSecDef(),
                                    secondF );

        // Fixed third leg passed with every candidate.
        final ChainContract last = sequence1.get(0);

        // loop one is on source
        final Iterator<?> fromIt = matchesFrom.iterator();
        boolean more = fromIt.hasNext();

        while( more ) {
            final ChainContract opFrom = (ChainContract) fromIt.next();

            // loop two is on target
            final Iterator<?> toIt = matchesTo.iterator();

            if( mode != 0 ) {
                // Only the first target is compared; the source advances while expiries match
                if( !toIt.hasNext() ) return;

                final ChainContract opTo = (ChainContract) toIt.next();
                more = StringUtils.equal( opFrom.getExpiry(), opTo.getExpiry() );
                continue;
            }

            while( toIt.hasNext() ) {
                final ChainContract opTo = (ChainContract) toIt.next();

                // Compare only legs of the same expiry with the source strike above the target
                if( StringUtils.equal( opFrom.getExpiry(), opTo.getExpiry() )
                        && ( opFrom.getStrike() > opTo.getStrike() ) )
                {
                    // For example, source strike 110 and target 100 in one expiry are validated
                    // together with last, while equal or reversed strikes are skipped. A false
                    // result, which the validators give once the context has no room, ends the
                    // whole search.
                    boolean   found = isValid( context, opFrom, opTo, last );

                    if( !found )
                        return;
                }
            }

            more = fromIt.hasNext();
        }
    }
}
