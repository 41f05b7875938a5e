package feature.advisorsetup.groups;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Holds the allocations editor or the filter editor of the profile dialog. It asks for the room
 * of the larger of the two, so the dialog keeps its size when the source is switched.
 */
class BottomPanel extends JPanel {

    final AbstractGroupProfileDialog owner;

    BottomPanel(AbstractGroupProfileDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return AbstractGroupProfileDialog.largestContentSize(owner, super.getPreferredSize());
    }
}
