package pelbetec.selection;

import java.util.function.Predicate;

/**
 * Marks an action that only applies to some selected items; CONTRACT takes the items that hold a
 * contract.
 */
public interface SelectionFilter
{
    Predicate<HotkeySelection2> CONTRACT = s -> s != null && s.getContract() != null && !s.getContract().isEmpty();
}
