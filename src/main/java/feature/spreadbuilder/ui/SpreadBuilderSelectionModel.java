package feature.spreadbuilder.ui;

import javax.swing.JComboBox;

import jclient.Order;

import trader.common.tag.Tag;

/**
 * The margin part of the spread builder's order selection, as the what-if preview of its order
 * reports into it: the margin impact shown, the margin type it is shown as, and whether the
 * selection is still shown at all.
 */
final class SpreadBuilderSelectionModel {

    private SpreadBuilderSelectionModel() {
    }

    /** Shows that the preview of the order failed, with the message as the reason. */
    static void showPreviewError(EntryFilter owner, Order order, String message) {
        SpreadBuilderComponent.getLogger().info("WHATIF preview failed for " + order + ": " + message);
        owner.showMarginError(message);
    }

    /** Clears the margin shown before a new preview is shown. */
    static void resetMargin(EntryFilter owner) {
        owner.resetMargin();
    }

    /** Whether the selection was disposed; late previews are not shown then. */
    static boolean isDisposed(EntryFilter owner) {
        return owner.isDisposed();
    }

    /** Shows the text as the margin impact. */
    static void setMarginText(EntryFilter owner, String text) {
        owner.setMarginText(text);
    }

    /** Whether the margin type can be chosen. */
    static boolean isSelectorEnabled(EntryFilter owner) {
        return owner.isMarginSelectorEnabled();
    }

    /** Shows the margin as the named type of margin. */
    static void applyMarginType(EntryFilter owner, String type) {
        owner.setMarginType(type);
    }

    /** The combo of margin types. */
    static JComboBox<Tag> getMarginCombo(EntryFilter owner) {
        return owner.getMarginCombo();
    }
}
