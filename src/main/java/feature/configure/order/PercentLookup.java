package feature.configure.order;

import java.util.Comparator;

/**
 * Orders the entries of a comma list field in ascending numeric order.
 */
class PercentLookup implements Comparator<Integer> {
    final CommaListField field;

    PercentLookup( CommaListField field) {
        this.field = field;
    }

    @Override
    public int compare( Integer a, Integer b) {
        return Integer.compare( a, b);
    }
}
