package jalrorio;

import jsecdef.ComboItemContainer;
import jsecdef.ComboRecord;

/**
 * The combinations a combo is built from, in order: one per choice of a value of each filter row,
 * built with the rules of the value handler, up to a limit.
 */
public interface ComboContext {
    int size();

    ComboRecord getRecord(int index);

    /** The handler whose rules the combinations are built with; null while none is set. */
    AutoHotListValueHandler getValueHandler();

    /** Builds the combinations with the handler's rules from now on. */
    void setValueHandler(AutoHotListValueHandler handler);

    /** The filter rows the combinations are built from, in order. */
    ComboItemContainer.Items getItems();

    /** Builds the combinations again from the rows' current selections. */
    void rebuild();

    /** The most combinations the context builds. */
    int getLimit();

    /** Whether the rows' selections make more combinations than getLimit(). */
    boolean isOverLimit();

    /** The combination at the index as a combo whose contract can be requested. */
    default ComboChoice getCombo(int index) {
        return new ComboChoice(getRecord(index));
    }
}
