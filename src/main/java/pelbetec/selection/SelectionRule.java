package pelbetec.selection;

import java.util.function.Predicate;

/** Rules on how many items a selection holds. */
public enum SelectionRule implements Predicate<HotkeySelection2[]>
{
    /** Exactly one item. */
    SINGLE,
    /** At least one item. */
    ANY;

    @Override
    public boolean test( HotkeySelection2[] selections )
    {
        int n = selections == null ? 0 : selections.length;
        return this == SINGLE ? n == 1 : n > 0;
    }
}
