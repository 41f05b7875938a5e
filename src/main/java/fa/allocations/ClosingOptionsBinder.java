package fa.allocations;

import javax.swing.JComboBox;

import jclient.ClientContext;

/**
 * Keeps the closing-option selector of an order's FA allocation entry in step with its allocation
 * params: the choices the configuration allows, their renderer and the selection.
 */
public final class ClosingOptionsBinder {

    private ClosingOptionsBinder() {
    }

    /**
     * The closing choices the configuration allows: all three with closing enabled, otherwise the
     * two in-proportion ones.
     */
    public static FaAllocClosingOptions$FaClosingOptions[] getClosingOptions() {
        if (ClientContext.instance().getConfig().isClosingEnabled()) {
            return new FaAllocClosingOptions$FaClosingOptions[] { FaAllocClosingOptions$FaClosingOptions.DEFAULT,
                    FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP, FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST };
        }
        return new FaAllocClosingOptions$FaClosingOptions[] { FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP,
                FaAllocClosingOptions$FaClosingOptions.DISABLE_INPROP_CLOSE_FIRST };
    }

    /** Shows the box's choices in their long form, with nothing selected. */
    public static void bind(JComboBox<FaAllocClosingOptions$FaClosingOptions> box) {
        box.setRenderer(new ClosingOptionsRenderer(false));
        ClosingOptionsHelper.clearSelection(box);
    }

    /** Selects the closing option the params give; null params clear the selection. */
    public static void applyParams(JComboBox<FaAllocClosingOptions$FaClosingOptions> box, AllocationParams params) {
        if (box == null) {
            return;
        }
        if (params == null) {
            ClosingOptionsHelper.clearSelection(box);
            return;
        }
        box.setSelectedItem(ClosingOptionsHelper.closingOptionsFor(params));
    }

    /** Writes the option selected in the box into the params (for a combo's allocation). */
    public static void applyComboParams(JComboBox<FaAllocClosingOptions$FaClosingOptions> box, AllocationParams params) {
        if (box == null || params == null) {
            return;
        }
        ClosingOptionsHelper.selectClosingOptions(box, params);
    }
}
