package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.FundamentalItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A category or subcategory picked in the selector's combos becomes the manager's choice.
 */
class SubtypeListener implements ActionListener {

    private final FundamentalsSelectorPanel panel;
    private final Runnable onSelected;

    /** onSelected runs after a choice was taken over; null for nothing more. */
    SubtypeListener(FundamentalsSelectorPanel panel, Runnable onSelected) {
        this.panel = panel;
        this.onSelected = onSelected;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof JComboBox)) {
            return;
        }
        Object item = ((JComboBox<?>) e.getSource()).getSelectedItem();
        if (item instanceof FundamentalItem) {
            FundamentalsSelectorPanel.accessSelectSubtype(panel, (FundamentalItem) item);
            if (onSelected != null) {
                onSelected.run();
            }
        }
    }
}
