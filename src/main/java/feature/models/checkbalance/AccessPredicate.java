package feature.models.checkbalance;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.common.tag.TagButton;

/**
 * The footer of the check view: a Refresh button that runs the check again. It is enabled only
 * while no check is running.
 */
class AccessPredicate extends JPanel {

    final ModelBalanceContentView view;
    private final JButton refreshButton = new TagButton("Refresh");

    AccessPredicate(ModelBalanceContentView view) {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.view = view;
        refreshButton.addActionListener(e -> ModelBalanceContentView.resetCheckFor(this.view));
        add(refreshButton);
    }

    /** Enables the footer's button; disabled while a check runs. */
    void setEnabledState(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }
}
