package feature.integratedticket.orderentry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * Order options part of the integrated ticket: a combo of check boxes for the basic, OCA, linked,
 * multiple and dual order options of the model's order. Options the order or the user's features
 * do not allow are disabled and unchecked on every refresh.
 */
public class OeSubPanel extends JPanel {

    private final OeOrderModel model;
    private final OeSubPanelComboBox optionsBox = new OeSubPanelComboBox();
    /** The order entries the panel offers; picking one applies it through the panel's handler. */
    private final javax.swing.JComboBox<OrderEntryState> stateCombo = new javax.swing.JComboBox<>();
    /** Applies a picked order entry: its order becomes the order of the panel's model. */
    private final StateHandler handler = this::applyState;

    public OeSubPanel(OeOrderModel model) {
        super(new BorderLayout());
        this.model = model;
        optionsBox.setOwner(this);
        stateCombo.setRenderer(new OeComboItemRenderer(stateCombo));
        for (Tags option : new Tags[] { Tags.OPTION_BASIC, Tags.OPTION_OCA, Tags.OPTION_LINKED, Tags.OPTION_MULTI,
                Tags.OPTION_DUAL }) {
            optionsBox.addItem(new JCheckBox(option.text()));
        }
        add(optionsBox, BorderLayout.CENTER);
        model.addChangeListener(e -> refresh());
        refresh();
    }

    /** The order whose options are shown; null while the model has none. */
    public Order getOrder() {
        return model.getOrder();
    }

    public OeSubPanelComboBox getOptionsBox() {
        return optionsBox;
    }

    /** Enables the options that are available now; the others lose their check. */
    public void refresh() {
        for (int i = 0; i < optionsBox.getItemCount(); i++) {
            Object item = optionsBox.getItemAt(i);
            if (item instanceof JCheckBox) {
                JCheckBox box = (JCheckBox) item;
                boolean available = optionsBox.isItemAvailable(box);
                box.setEnabled(available);
                if (!available) {
                    box.setSelected(false);
                }
            }
        }
        optionsBox.repaint();
    }

    /** The labels of the checked options. */
    public List<String> getCheckedOptions() {
        List<String> labels = new ArrayList<>();
        for (JCheckBox box : optionsBox.getCheckedItems()) {
            labels.add(box.getText());
        }
        return labels;
    }

    /** Makes the order of the picked entry the order of the panel's model. */
    private void applyState(OrderEntryState state) {
        if (state != null) {
            model.setOrder(state.getOrder());
        }
    }

    /** Applies a picked order entry to the panel. */
    @FunctionalInterface
    interface StateHandler {
        void apply(OrderEntryState state);
    }

    static javax.swing.JComboBox<OrderEntryState> stateComboOf(OeSubPanel panel) {
        return panel.stateCombo;
    }

    static StateHandler handlerOf(OeSubPanel panel) {
        return panel.handler;
    }
}
