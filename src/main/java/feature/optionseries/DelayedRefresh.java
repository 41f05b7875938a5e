package feature.optionseries;

import java.awt.Component;

import javax.swing.SwingUtilities;

import feature.spreadbuilder.ui.SpreadBuilderComponent;

/** Rebuilds the stacked strategy builder of the option series panel once leg changes have settled. */
class DelayedRefresh implements Runnable {

    private final OptionSeriesTabablePanel panel;
    private final Component builder;

    DelayedRefresh(OptionSeriesTabablePanel panel, Component builder) {
        this.panel = panel;
        this.builder = builder;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> {
            if (builder instanceof SpreadBuilderComponent && panel.isStackedViewSelected()) {
                ((SpreadBuilderComponent) builder).rebuild();
            }
        });
    }
}
