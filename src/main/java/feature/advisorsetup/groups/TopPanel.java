package feature.advisorsetup.groups;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Holds the accounts editor or the filter editor of the group dialog. It asks for the room of the
 * larger of the two, so the dialog keeps its size when the source is switched.
 */
class TopPanel extends JPanel {

    final AbstractGroupProfileDialog owner;

    TopPanel(AbstractGroupProfileDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return AbstractGroupProfileDialog.largestContentSize(owner, super.getPreferredSize());
    }
}
