package trader.rebalance.portfolio;

import java.util.function.Consumer;

import javax.swing.JButton;

import ji18n.Language;

/**
 * A button of the rebalance panel: its text and tooltip come from language keys, a click runs
 * the button's work on the panel, after which the totals and buttons are brought up to date.
 */
abstract class RebalanceButton {
    final RebalancePanel panel;
    private final JButton button;

    RebalanceButton(RebalancePanel panel, String key) {
        this(panel, key, null);
    }

    RebalanceButton(RebalancePanel panel, String key, String tooltipKey) {
        this.panel = panel;
        this.button = new JButton(Language.get(key));
        if (tooltipKey != null) {
            button.setToolTipText(Language.get(tooltipKey));
        }
        button.addActionListener(e -> {
            onClick();
            panel.updateTotals();
            panel.updateButtons();
        });
    }

    JButton getButton() {
        return button;
    }

    /** The button's work. */
    abstract void onClick();

    /** Runs the action on every row of the panel's table. */
    void forEachRow(Consumer<PortfolioRebalanceRow> action) {
        PortfolioTableModel model = panel.getPortfolioModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRebalanceRow row = model.getRow(i);
            if (row != null) {
                action.accept(row);
            }
        }
        model.fireModelChanged();
    }
}
