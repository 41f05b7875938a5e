package feature.roe;

import java.util.LinkedHashSet;
import java.util.Set;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;

import jutils.StringUtils;

/**
 * Follows the clearing rules of an order panel's speed type: the rules the security definitions
 * give arrive through a ClearingListener, are kept, and are applied to the panel's symbol box on
 * the event thread.
 */
class ClearingController {

    final OrderPanel orderPanel;
    private final feature.clearing.ClearingController source;
    private ClearingEvent clearing = ClearingEvent.EMPTY;

    ClearingController(OrderPanel orderPanel, SpeedType speedType) {
        this.orderPanel = orderPanel;
        this.source = new feature.clearing.ClearingController(speedType, new ClearingListener(this));
    }

    /** Keeps the rules and applies them later on the event thread; refresh also updates the panel. */
    void handle(ClearingEvent event, boolean refresh) {
        synchronized (this) {
            clearing = event != null ? event : ClearingEvent.EMPTY;
        }
        StringUtils.invokeLater(new DeferredApplyTask(this, refresh));
    }

    /** The rules last received. */
    synchronized ClearingEvent getClearing() {
        return clearing;
    }

    feature.clearing.ClearingController getSource() {
        return source;
    }

    /** Drops the clearing shown and has the source publish its current clearings again. */
    static void reset(ClearingController controller) {
        synchronized (controller) {
            controller.clearing = ClearingEvent.EMPTY;
        }
        controller.source.publish();
    }

    /** The clearings the order line may use, as last published. */
    static ClearingEvent getClearingInfo(ClearingController controller) {
        return controller.getClearing();
    }

    /** How the clearing of the order line is chosen. */
    static Options getOptions(ClearingController controller) {
        return new Options(controller.getClearing());
    }

    /** The clearing choice of an order line: forced when there is no more than one clearing. */
    static final class Options {
        private final boolean forced;

        Options(ClearingEvent clearing) {
            this.forced = clearing == null || clearing.size() <= 1;
        }

        /** Whether the clearing is fixed, so the user's answer does not change it. */
        boolean isForced() {
            return forced;
        }
    }

    /**
     * Offers the symbols the rules book to in the symbol box, keeping the typed text, and marks the
     * text valid when it is one of them or blank. With refresh the panel's clearing state follows.
     */
    static void apply(ClearingController controller, boolean refresh, WatermarkComboBox<String> symbolBox) {
        ClearingEvent event = controller.getClearing();
        Set<String> symbols = new LinkedHashSet<>();
        for (int index = 0; index < event.size(); index++) {
            ClearingItem item = event.itemAt(index);
            if (StringUtils.isNotEmpty(item.getAccountName())) {
                symbols.add(item.getAccountName());
            }
        }
        String typed = symbolBox.getEditorText();
        symbolBox.removeAllItems();
        for (String symbol : symbols) {
            symbolBox.addItem(symbol);
        }
        if (StringUtils.isNotEmpty(typed)) {
            symbolBox.setSelectedItem(typed);
        }
        boolean valid = StringUtils.isEmpty(typed) || symbols.isEmpty() || symbols.contains(typed);
        symbolBox.setValidField(valid);
        if (refresh) {
            OrderPanel.updateClearing(controller.orderPanel);
        }
    }
}
