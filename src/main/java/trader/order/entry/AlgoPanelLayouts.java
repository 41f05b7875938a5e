package trader.order.entry;

/**
 * Decides from the algo panels of an order dialog whether the dialog takes its layout from the
 * first panel or is built from the standard elements.
 */
public final class AlgoPanelLayouts {

    private AlgoPanelLayouts() {
    }

    /** True when the first panel brings its own layout, which the dialog then uses. */
    public static boolean usesDefaultLayout(AlgoPanel[] algoPanels) {
        return algoPanels != null && algoPanels.length > 0 && algoPanels[0] instanceof AlgoLayoutPanel
            && ((AlgoLayoutPanel) algoPanels[0]).getLayout() != null;
    }

    /** True when the dialog is built from the standard elements, the panels becoming tabs. */
    public static boolean needsStandardLayout(AlgoPanel[] algoPanels) {
        return !usesDefaultLayout(algoPanels);
    }
}
