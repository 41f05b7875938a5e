package feature.spread.options;

/**
 * Counts the combinations of a combo filter that the inner predicate accepts (all of them when it
 * is null). It accepts none itself, so a pass visits every combination.
 */
class CountingMatch implements NthPredicate {
    private final NthPredicate inner;
    private int count;

    CountingMatch(NthPredicate inner) {
        this.inner = inner;
    }

    @Override
    public boolean matches(ComboFilter container) {
        if (inner == null || inner.matches(container)) {
            count++;
        }
        return false;
    }

    public int getCount() {
        return count;
    }
}
