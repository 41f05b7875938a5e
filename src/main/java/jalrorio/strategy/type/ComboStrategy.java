/*
 * Builds candidate combos from lists of option legs and checks each one against a shared
 * ComboContext; subclasses supply the combine step that forms multi-leg candidates. A build pass
 * (buildCombos for cache entries, buildDerivativeCombos for contracts) resets the context and
 * sorts legs into a filtered list and a selectable list. Non-strict strategies also collect
 * same-strike pairs with opposite right or side, then all three lists go to combine, which calls
 * isValid on each candidate. A static mode shared by every strategy gates almost every method:
 * mode 0 is the working path, and any other value makes them exit early or skip validation. run
 * passes the work to a background executor.
 */
package jalrorio.strategy.type;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeContract;
import feature.derivatives.DerivativeList;
import feature.derivatives.OptionChainLoader;

import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import jalrorio.ComboContext;
import jalrorio.ComboId;
import jalrorio.ComboSecDef;
import jalrorio.data.ComboCacheManager;
import jalrorio.strategy.ComboCandidateSet;

import jfix.ColumnFilter;

import jsecdef.ComboSequence;
import jsecdef.DerivativeCacheEntry;
import jsecdef.ChainContract;
import jsecdef.OrderBatch;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*****************************************************************************************
 * Implements one strategy for combo construction, call and put filtered, or other ones
 */
@SuppressWarnings ( "boxing" )
public class ComboStrategy
{
    private static final Logger log = LogManager.getLogger(ComboStrategy.class);

    // Shared instances, all ComboStrategy subtypes. DEFAULT's combine does nothing, so a
    // buildCombos pass with it only validates single legs and pairs, which adds accepted ones to
    // the context. FILTERED_UNORDERED holds a FilteredStrategy and INDEXED an
    // UnorderedFilteredStrategy.
    public static final ComboStrategy DEFAULT        = new ComboStrategy();
    public static final ComboStrategy PAIRWISE       = new PairwiseStrategy();
    public static final ComboStrategy SEQUENTIAL     = new Converter();
    public static final ComboStrategy EXHAUSTIVE     = new AccountSpecs();
    public static final ComboStrategy FILTERED       = new FinancialsPeriod();
    public static final ComboStrategy FILTERED_UNORDERED = new FilteredStrategy();
    public static final ComboStrategy INDEXED        = new UnorderedFilteredStrategy();
    public static final ComboStrategy SCORED         = new MouseHandler();
    public static final ComboStrategy DUAL_FILTERED  = new DualFilterStrategy();

    // Comparator used to sort combo components:
    public static final Comparator<ChainContract> BY_SCORE  = new RendererShapeSelector();

    // Process-wide mode read by every strategy through getMode and getLimit. 0 runs the full build
    // and validation, and any other value turns the builders, validators and run into early exits.
    // It is a plain static, not volatile, and buildDerivativeCombos can write it.
    private static int s_mode = 0;



    //----------------------------------------------------------------------------------------------
    public static int getMode()
    {
        return s_mode;
    }



    //----------------------------------------------------------------------------------------------
    public static void setMode( final int mode )
    {
        // Affects every strategy instance at once, including builds already running on the
        // executor.
        s_mode = mode;
    }



    //----------------------------------------------------------------------------------------------
    public <T extends ChainContract>
    void combine( ComboContext             context,
                  ComboSequence<T>         sequence1,
                  ArrayList<ChainContract[]> sequence2,
                  ComboSequence<T>         sequence3 )
    {

    }



    //----------------------------------------------------------------------------------------------
    protected boolean isStrict()
    {
        // The default is non-strict: the builders validate each selectable leg alone and each leg
        // paired with every later one before combine. Strict subclasses skip both steps and
        // receive an empty pair list.
        return false;
    }



    //----------------------------------------------------------------------------------------------
    public final void run( final boolean            flag1,
                           final DerivativeCache    flag2,
                           final int                count,
                           final ComboContext       context,
                           final DerivativeList     book2,
                           final Callback<Boolean>  callback )
    {
        // getLimit is 0 exactly when the shared mode is nonzero, so any nonzero mode fails the run
        // at once with false, before prepare is called.
        if( getLimit() == 0 ) {
            callback.execute( false );
            return;
        }

        // Both early exits report false on the calling thread before any task is queued.
        if( flag2 == null ) {
            callback.execute( false );
            return;
        }

        // prepare runs on the caller's thread before submission, and submitting to the executor
        // orders it before the task starts.
        context.prepare();

        runAsync( flag1, flag2, count, context, book2, callback );
    }



    //----------------------------------------------------------------------------------------------
    private static final DerivativeList withoutFlagged( DerivativeList list )
    {
        // Sized to the input because in mode 0 every element can end up in the result.
        final DerivativeList ret = new DerivativeList();
        ret.ensureCapacity( list.size() );

        for( final DerivativeContract elem : list ) {
            final boolean flagged = elem.isFlagged();

            // Mode 0 keeps unflagged elements in input order. Any other mode breaks on the first
            // element before adding, so the result is empty. For example, three elements with one
            // flagged give two in mode 0 and none otherwise.
            if( ( getMode() == 0 ) && !flagged ) ret.add( elem );
            if( ( getMode() != 0 ) ) break;
        }

        return ret;
    }



    //----------------------------------------------------------------------------------------------
    public final void runAsync( final boolean            flag1,
                                final DerivativeCache    flag2,
                                final int                count,
                                final ComboContext       context,
                                final DerivativeList     book2,
                                final Callback<Boolean>  callback )
    {
        final Flags combos =
                new Flags( this, book2, context, flag1, flag2, count, callback );

        // Returns at once without waiting for the work. Called directly, it skips run's limit
        // check, null-cache check and prepare.
        ClientContext.getInstance().getTaskManager().getExecutor().submit( combos );
    }



    //----------------------------------------------------------------------------------------------
    public final void runChecked( final boolean            flag1,
                                  final DerivativeCache    flag2,
                                  final int                count,
                                  final ComboContext       context,
                                  final DerivativeList     book2,
                                  final Callback<Boolean>  callback )
    {
        // A missing strategy is only reported; execution continues and the loader still gets the
        // task.
        if( context.getStrategy() == null ) {
            StringUtils.reportError( "error case" );
        }

        // PatternMatch receives this strategy, flag1, the context, count and callback, while the
        // cache and list go to the loader.
        final PatternMatch patternMatch = new PatternMatch( this, flag1, context, count, callback );

        OptionChainLoader.stopAnsi( flag2, book2, patternMatch );
    }



    //----------------------------------------------------------------------------------------------
    public final void buildCombos( ComboContext               context,
                                   ComboSequence<DerivativeCacheEntry> sequence1 )
    {
        final int mode = getMode();

        // Clear existing combos:
        context.clear();

        // Two-leg candidates, each array holding an earlier leg and then a later one; strict
        // strategies leave it empty.
        final ArrayList<ChainContract[]>
                doubleListA = new ArrayList<ChainContract[]>();

        int i, j;

        // quad1 gets legs whose filter is exactly PRIMARY and quad2 gets selectable legs, so one
        // leg can land in both. They become combine's first and third arguments.
        final OrderBatch quad1 = new OrderBatch();
        final OrderBatch quad2 = new OrderBatch();

        final boolean strict = isStrict();


        for( i = 0; i < sequence1.size(); i++ ) {
            final DerivativeCacheEntry orderA = sequence1.get( i );

            // Checked per element: in any nonzero mode the method returns on the first leg, after
            // the clear and without combine. An empty sequence skips the loop, so combine still
            // runs on empty lists.
            if( mode != 0 ) return;

            // Perform filter on contracts with specific lambda:
            if( orderA.getFilter() == ColumnFilter.PRIMARY ) {
                quad1.add( orderA );
            }

            if( orderA.getFilter().isSelectable() ) {
                quad2.add( orderA );

                // Strict strategies do not validate single legs here
                if( !strict && !isValidDefinitions( new DerivativeCacheEntry[]{ orderA }, context ) )
                    return;
            }

            // Add all strict combos without comparing them
            if( strict ) continue;

            // Pairs each leg with every later one, so n legs give n(n-1)/2 pairs; for example, 4
            // legs give 6. Every pair is validated, not only those kept as candidates.
            for( j = i + 1; j < sequence1.size(); j++ ) {
                final DerivativeCacheEntry[] quadruple = { orderA, sequence1.get( j ) };

                // Same strike, different right and same expiry form a candidate pair:
                if( quadruple[0].getFilter().isSelectable()
                        && quadruple[1].getFilter().isSelectable()
                        && ( quadruple[0].getStrike() == quadruple[1].getStrike() )
                        && ( quadruple[0].getRight() != quadruple[1].getRight() )
                        && quadruple[0].getExpiry().equals( quadruple[1].getExpiry() ) ) {
                    // Kept pairs become combine's second argument, with the legs in sequence
                    // order.
                    doubleListA.add( quadruple );
                }

                // Need to verify match is valid.
                if( !isValidDefinitions( quadruple, context ) )
                    return;
            }
        }
        // In mode 0, isValidDefinitions returns false only once the context can take no more. Such
        // a return above ends the build early and combine is skipped, so legs gathered so far are
        // never combined.
        combine( context, quad1, doubleListA, quad2 );
    }



    //----------------------------------------------------------------------------------------------
    public final void buildDerivativeCombos( final ComboContext context,
                                             final ComboSequence<DerivativeContract> list )
    {
        int mode;

        context.reset();

        final ArrayList<ChainContract[]>
                quadA = new ArrayList<ChainContract[]>();

        int i, j;
        final DerivativeList quad1 = new DerivativeList();
        final DerivativeList quad2 = new DerivativeList();

        final int size = list.size();


        // Here mode holds the limit, 82 in shared mode 0 and 0 otherwise, so the tests read the
        // reverse way from buildCombos: mode == 0 means stop.
        mode = getLimit();

        final boolean strict = isStrict();

        for( i = 0; i < size; i++ ) {
            final DerivativeContract orderA = list.get( i );

            // With a zero limit nothing is gathered or validated.
            if( mode == 0 ) break;

            // Perform filter on contracts with shape condition:
            if( ( orderA.getFilter() == ColumnFilter.PRIMARY )
                    || ( orderA.getFilter() == ColumnFilter.SECONDARY ) ) {
                // Unlike buildCombos, SECONDARY legs also go into the first list.
                quad1.add( orderA );
            }

            if( orderA.getFilter().isSelectable() ) {
                quad2.add( orderA );

                // Strict strategies do not validate single legs here
                if( !strict && !isValidDerivatives( new DerivativeContract[]{ orderA }, context ) )
                    return;
            }

            // Add all strict combos without comparing them
            if( strict ) continue;

            // Same all-pairs scan as buildCombos, keyed on side and maturity instead of right and
            // expiry.
            for( j = i + 1; j < size; j++ ) {
                final DerivativeContract[] quadruple = { orderA, list.get( j ) };

                // Same strike, different side and same maturity form a candidate pair:
                if( quadruple[0].getFilter().isSelectable()
                        && quadruple[1].getFilter().isSelectable()
                        && ( quadruple[0].getStrike() == quadruple[1].getStrike() )
                        && ( quadruple[0].getSide() != quadruple[1].getSide() )
                        && quadruple[0].getMaturity().equals( quadruple[1].getMaturity() ) ) {
                    quadA.add( quadruple );
                }

                // Need to verify match is valid.
                if( !isValidDerivatives( quadruple, context ) )
                    return;
            }
        }

        // Runs with a nonzero limit, or with a zero limit when the list is empty, in which case
        // combine gets three empty lists.
        if( ( mode != 0 ) || ( size == 0 ) )
            combine( context, quad1, quadA, quad2 );

        // mode still holds the limit, so when isVerified is false the shared mode becomes limit
        // plus one. For example, 82 becomes 83, after which getLimit returns 0 and later runs fail
        // at once. Early returns above skip this step.
        if( !StringUtils.isVerified() ) setMode( ++mode );
    }



    //----------------------------------------------------------------------------------------------
    protected static <T extends ChainContract>
    boolean isValid( ComboContext    context,
                     T...            data )
    {
        // Precondition: data is non-empty, since data[0] is read unguarded, and every element has
        // the lead's type.
        final int mode = getMode();

        // These should all be same instance type. So we check only for lead
        final boolean deri = ( data[0] instanceof DerivativeContract );

        // In any nonzero mode no validator runs and nothing is added; the answer is only whether
        // the lead is a DerivativeContract.
        if( mode != 0 )
            return deri;

        if( deri ) {
            // Arrays.copyOf into a typed array throws ArrayStoreException if a later element is
            // not of that type.
            return isValidDerivatives( Arrays.copyOf(data, data.length, DerivativeContract[].class), context );
        }

        final boolean conA = ( data[0] instanceof DerivativeCacheEntry );

        if( conA ) {
            return isValidDefinitions( Arrays.copyOf(data, data.length, DerivativeCacheEntry[].class), context );
        }
        // A lead of any other ChainContract type is rejected without touching the context.
        return false;
    }



    //----------------------------------------------------------------------------------------------
    static boolean isValidDerivatives( final DerivativeContract[] arg,
                                       ComboContext               context )
    {
        // Reads getLimit, not getMode, so the full check runs when the limit is nonzero, that is
        // in shared mode 0.
        final int mode = getLimit();

        final ComboCandidateSet set = new ComboCandidateSet();

        // Short-circuit chain: the context has room, the strategy accepts the sec def, the
        // strategy fills the candidate set from the legs, the configured validator allows the set,
        // and the context does not already contain it. Only then are the legs added and true
        // returned.
        boolean ret = context.canAddDerivatives();
        if( mode != 0 ) {
            if( ret ) {
                ret = context.getStrategy().accepts( context.getSecDef() );
                if( ret ) {
                    ret = context.getStrategy().fillFromDerivatives( set, arg );
                    if( ret ) {
                        ret = context.getConfig().getValidator().isAllowed( set );
                        if( ret ) {
                            ret = context.contains( set );
                            if( !ret ) {
                                context.addDerivatives( arg );

                                return true;
                            }
                        }
                    }
                }
            }
            // Any failed step falls back to the room check, so a rejected candidate still yields
            // true while the context has room, and the caller keeps going.
            ret = context.canAddDerivatives();
        }

        // With a zero limit the room check is returned directly and the exhausted flag is left
        // untouched.
        if( mode == 0 )
            return ret;

        if( !ret ) {
            // This false, meaning no room is left, is what makes the builders and the combine
            // loops stop.
            context.setExhausted( true );
            return false;
        }
        return true;
    }



    //----------------------------------------------------------------------------------------------
    static boolean isValidDefinitions( final DerivativeCacheEntry[] arg,
                                       ComboContext                      context )
    {
        // Reads getMode directly, so mode 0 is the validating path, the same condition as a
        // nonzero limit in isValidDerivatives.
        final int mode = getMode();

        final ComboCandidateSet set = new ComboCandidateSet();

        boolean ret = context.canAddDefinitions();
        if( mode == 0 ) {
            if( ret ) {
                ret = context.getStrategy().accepts( context.getSecDef() );
                if( ret ) {
                    ret = context.getStrategy().fillFromDefinitions( set, arg );
                    if( ret ) {
                        ret = context.getConfig().getValidator().isAllowed( set );
                        if( ret ) {
                            ret = context.contains( set );
                            if( !ret ) {
                                // Definitions enter as a finished candidate set bound to the
                                // context, not as the raw leg array, and adding one clears the
                                // exhausted flag.
                                set.finish();
                                set.setContext( context );
                                context.add( set );
                                context.setExhausted( false );

                                return true;
                            }
                        }
                    }
                }
            }
            ret = context.canAddDefinitions();
        }

        // In a nonzero mode the room check is returned without touching the exhausted flag.
        if( mode != 0 )
            return ret;

        if( !ret ) {
            StringUtils.debug( "Adding array %d", context.size() );
            context.setExhausted( true );
            return false;
        }
        return true;
    }



    //----------------------------------------------------------------------------------------------
    private static void recordCombo( final boolean           flag,
                                     final OrderBatch        orders,
                                     final ComboContext      context,
                                     final int               count )
    {
        final int mode = getMode();

        // In mode 0 an empty batch records nothing.
        if( ( mode == 0 ) && ( orders.size() <= 0 ) )
            return;

        final DerivativeCacheEntry first =
                (DerivativeCacheEntry) ( ( mode == 0 ) ? orders.get( 0 ) : (Object) orders );

        final ComboSecDef secDef = context.getSecDef();
        // Key made from the first order's underlying and currency, the sec def's exchange and
        // count, with null as the last part.
        final ComboId id = new ComboId( first.getUnderlying(),
                                        secDef.getExchange(),
                                        first.getCurrency(),
                                        count,
                                        null );

        final ComboCacheManager manager =
                ClientContext.getInstance().getDataManager().getComboCache();

        // Copy over existing info:
        final OrderBatch existing =
                ( ( mode == 0 ) && StringUtils.isEmpty( secDef.getLegs() ) )
                        ? OrderBatch.EMPTY
                        : secDef.getLegs();


        // Union of the current legs and the new orders. Duplicates collapse by the entries' equals
        // and hashCode, so 3 existing legs plus 2 orders of which 1 is new give 4.
        final Set<DerivativeCacheEntry> lookup =
                new HashSet<DerivativeCacheEntry>( existing );

        // Size before the merge, compared after addAll to tell whether any order was new.
        int startUp = lookup.size();

        // new Definitions added:
        lookup.addAll( orders );

        if( mode == 0 ) {
            // No new leg: neither the cache write nor the context registration happens, even when
            // flag is set.
            if( startUp == lookup.size() ) {
                return;
            }

            // Store new data:
            secDef.setLegs( lookup, false );
            // Stored after setLegs, so the cached sec def carries the merged legs.
            manager.putComboDef( id, secDef );
        }

        // Check the current combo:
        if( mode == 0 ) {
            // This check comes after the cache write, so a context without a strategy still has
            // its legs stored and cached before the error is reported.
            if( ( context == null ) || ( context.getStrategy() == null ) ) {
                StringUtils.reportError( "Check combo with no strategy" );
                return;
            }
        }


        // flag decides whether the orders are also registered with the context under its current
        // strategy.
        if( flag ) {
            context.registerDefinitions(
                    orders,
                    secDef,
                    context.getStrategy(),
                    false );
        }
    }



    //----------------------------------------------------------------------------------------------
    static Logger getLogger()
    {
        // Lets same-package code and subclasses reach the private logger.
        return log;
    }



    //----------------------------------------------------------------------------------------------
    static DerivativeList excludeFlagged( DerivativeList list )
    {
        // Same rule as withoutFlagged: the result is empty in any nonzero mode.
        return withoutFlagged( list );
    }



    //----------------------------------------------------------------------------------------------
    static void saveCombo( boolean flag, OrderBatch orders, ComboContext context, int count )
    {
        recordCombo( flag, orders, context, count );
    }



    //----------------------------------------------------------------------------------------------
    public static int getLimit()
    {
        // 82 in mode 0 and 0 otherwise. The code here only tests it against zero, except
        // buildDerivativeCombos, which increments it into the shared mode.
        return getMode() == 0 ? 82 : 0;
    }

}
