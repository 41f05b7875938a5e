package feature.algotrader;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * The order details of an algo order tab: the display size of the slices, chosen in a combo whose
 * hot list opens on a click.
 */
class OrderDetailsPanel extends JPanel {

    /** The hot list offers these multiples of the algo's slice (component) size. */
    private static final int[] HOT_LIST_MULTIPLES = { 1, 2, 5, 10 };

    private final AlgoContext context;
    private final JComponent owner;
    private final AlgoPricePanel.DisplaySizeCombo displaySize;

    OrderDetailsPanel(AlgoContext context, JComponent owner) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.context = context;
        this.owner = owner;
        this.displaySize = new AlgoPricePanel.DisplaySizeCombo(hotList(context));
        add(new JLabel(Language.get("Display_size")));
        add(displaySize);
        displaySize.addMouseListener(new DisplaySizeClickListener(displaySize, this));
    }

    /** Multiples of the slice size of the tab's algo; empty while the algo has no slice size. */
    private static String[] hotList(AlgoContext context) {
        AlgoOrderState state = context == null ? null : context.getOrderState();
        int slice = state == null ? 0 : state.getFields().getComponentSize();
        if (slice <= 0) {
            return new String[0];
        }
        String[] sizes = new String[HOT_LIST_MULTIPLES.length];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = String.valueOf((long) slice * HOT_LIST_MULTIPLES[i]);
        }
        return sizes;
    }

    AlgoContext getContext() {
        return context;
    }

    JComponent getOwner() {
        return owner;
    }

    /** The display size typed or chosen; null when none. */
    String getDisplaySize() {
        Object value = displaySize.getSelectedItem();
        return value == null ? null : value.toString();
    }
}
