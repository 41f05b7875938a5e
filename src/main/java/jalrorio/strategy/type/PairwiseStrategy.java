/*
 * Joins every two candidate pairs from the build pass into a four-leg candidate and validates it,
 * stopping at the first false.
 */
package jalrorio.strategy.type;

import java.util.ArrayList;

import jalrorio.ComboContext;

import jsecdef.ComboSequence;
import jsecdef.ChainContract;

/*****************************************************************************************
 * Strategy implementation computing pairwise conditions
 *
 */
public class PairwiseStrategy extends ComboStrategy
{

    /**
     * Pairs are visited as (i, k) with i < k; for example, three pairs give (0,1), (0,2) and
     * (1,2). Fewer than two pairs do nothing, and a zero limit returns before the first
     * validation.
     */
    @Override
    public <T extends ChainContract>
    void combine( ComboContext             context,
                  ComboSequence<T>         sequence1,
                  ArrayList<ChainContract[]> sequence2,
                  ComboSequence<T>         sequence3 )
    {
        final int mode = getLimit();

        // Check every pair of tuples, stop at the first invalid one
        for( int i = 0; i < sequence2.size() - 1; i++ ) {

            ChainContract[] first = sequence2.get( i );

            for( int k = i + 1; k < sequence2.size(); k++ ) {

                ChainContract[] second = sequence2.get( k );

                if( mode == 0 )
                    return;

                final boolean valid = isValid(context, first[0], first[1],
                        second[0], second[1] );

                if( !valid )
                    return;

            }
        }
    }
}
