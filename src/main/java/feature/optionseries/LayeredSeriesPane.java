package feature.optionseries;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLayeredPane;

/**
 * The layers of the option series panel: the tables fill the pane on the default layer, and the
 * header overlay lies across the top on the palette layer at its preferred height.
 */
class LayeredSeriesPane extends JLayeredPane {

    private final OptionSeriesTabablePanel panel;

    LayeredSeriesPane(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void doLayout() {
        int w = getWidth();
        int h = getHeight();
        for (Component c : getComponents()) {
            if (getLayer(c) == PALETTE_LAYER.intValue()) {
                c.setBounds(0, 0, w, Math.min(h, c.getPreferredSize().height));
            } else {
                c.setBounds(0, 0, w, h);
            }
        }
    }

    /** As large as the tables want to be. */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = new Dimension();
        for (Component c : getComponents()) {
            if (getLayer(c) == DEFAULT_LAYER.intValue()) {
                Dimension d = c.getPreferredSize();
                size.width = Math.max(size.width, d.width);
                size.height = Math.max(size.height, d.height);
            }
        }
        return size;
    }

    OptionSeriesTabablePanel getPanel() {
        return panel;
    }
}
