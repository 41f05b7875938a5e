package feature.optionseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import jclient.ClientContext;

/**
 * The strategy builder switch of the option series panel: keeps whether the builder is expanded in
 * the user's settings and shows or hides the stacked builder to match.
 */
class StackedToggleListener implements ActionListener {

    private final OptionSeriesTabablePanel panel;
    private final OptionSeriesWindowOwner owner;

    StackedToggleListener(OptionSeriesTabablePanel panel, OptionSeriesWindowOwner owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean expanded = e.getSource() instanceof AbstractButton
                ? ((AbstractButton) e.getSource()).isSelected()
                : panel.isStackedViewSelected();
        ClientContext.getInstance().getUserSettings().getStrategyBuilderSettings().setExpanded(expanded);
        OptionSeriesTabablePanel.syncStackedView(panel);
    }

    OptionSeriesWindowOwner getOwner() {
        return owner;
    }
}
