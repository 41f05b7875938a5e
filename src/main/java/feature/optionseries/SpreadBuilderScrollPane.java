package feature.optionseries;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/** The scroll pane of the stacked strategy builder: as wide as the option series panel, at most half its height. */
class SpreadBuilderScrollPane extends JScrollPane {

    private final OptionSeriesTabablePanel panel;

    SpreadBuilderScrollPane(OptionSeriesTabablePanel panel, Component view) {
        super(view);
        this.panel = panel;
        setBorder(null);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int maxHeight = panel.getHeight() > 0 ? panel.getHeight() / 2 : d.height;
        return new Dimension(panel.getWidth() > 0 ? panel.getWidth() : d.width, Math.min(d.height, maxHeight));
    }
}
