package feature.spread.options;

/**
 * Asked once per unique combination of a combo filter, in order; the first combination it
 * accepts is selected.
 */
interface NthPredicate
{
    boolean matches(ComboFilter container);
}
