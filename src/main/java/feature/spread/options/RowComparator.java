/*
 * Orders value combinations element by element, using each element's natural order.
 */
package feature.spread.options;

import java.util.ArrayList;
import java.util.Comparator;

class RowComparator implements Comparator<ArrayList<Object>>
{
    final ComboFilter owner;

    RowComparator(final ComboFilter owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(final ArrayList<Object> a1, final ArrayList<Object> a2)
    {
        int result = 0;
        int i = 0;
        // compares element by element up to the shorter list
        while(i < a1.size() && i < a2.size() && result == 0)
        {
            // Elements at the same position must be mutually Comparable, or a ClassCastException
            // is thrown. A list that is a prefix of another, such as [1] and [1, 2], compares as
            // equal.
            result =
                ((Comparable)a1.get(i)).compareTo((Comparable)a2.get(i));
            ++i;
        }
        return result;
    }
}
