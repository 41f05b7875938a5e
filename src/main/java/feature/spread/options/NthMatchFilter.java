/*
 * Predicate that accepts only its n-th call, counting from zero and ignoring the filter passed in;
 * with target 2 the calls return false, false, true, then false.
 */
package feature.spread.options;

class NthMatchFilter implements NthPredicate
{
    private int callCount;
    private final int targetIndex;

    public NthMatchFilter(final int targetIndex)
    {
        super();
        this.callCount = 0;
        this.targetIndex = targetIndex;
    }

    @Override
    public boolean matches(final ComboFilter container)
    {
        final boolean selected = this.targetIndex == this.callCount++;
        return selected;
    }
}
