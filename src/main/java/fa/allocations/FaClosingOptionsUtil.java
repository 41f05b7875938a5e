package fa.allocations;

import veldaren.KeyHandler;

/**
 * Shortcuts for editing the FA closing option of an order in a table cell: fills the cell's combo
 * with the choices that suit the allocation, and maps the edited value back onto the params.
 */
public final class FaClosingOptionsUtil {

    private FaClosingOptionsUtil() {
    }

    /** Removes every choice from the combo and leaves it without selection. */
    public static void clear(KeyHandler<FaAllocClosingOptions$FaClosingOptions> combo) {
        combo.removeAllItems();
        ClosingOptionsHelper.clearSelection(combo);
    }

    /**
     * Puts the closing choices into an emptied combo and sets its renderer to the short form for
     * profile-only allocations.
     */
    public static void fill(KeyHandler<FaAllocClosingOptions$FaClosingOptions> combo, boolean profileOnly) {
        ClosingOptionsHelper.resetClosingOptions(combo);
        ClosingOptionsHelper.updateRenderer(combo, profileOnly);
    }

    /** The closing option the params currently describe. */
    public static FaAllocClosingOptions$FaClosingOptions selectedOption(AllocationParams params) {
        return ClosingOptionsHelper.closingOptionsFor(params);
    }

    /**
     * The option an editor value stands for: an option itself, or the group or profile text of one.
     * Anything else gives null, which apply treats as auto-close without proportional allocation.
     */
    public static FaAllocClosingOptions$FaClosingOptions toOption(Object value) {
        if (value instanceof FaAllocClosingOptions$FaClosingOptions) {
            return (FaAllocClosingOptions$FaClosingOptions) value;
        }
        return value == null ? null : FaAllocClosingOptions$FaClosingOptions.lookup(value.toString());
    }

    /** Writes the option's proportional and auto-close flags into the params. */
    public static void apply(FaAllocClosingOptions$FaClosingOptions option, AllocationParams params) {
        ClosingOptionsHelper.applyClosingOptionValue(option, params);
    }
}
