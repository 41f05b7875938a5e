package feature.advisorsetup.groups;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Holds either the account lists or the filter editor of the group dialog. It asks for the room
 * of the larger of the two, so the dialog keeps its size when the source is switched.
 */
class DialogContentPanel extends JPanel {

    final AbstractGroupDialog owner;

    DialogContentPanel(AbstractGroupDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        JPanel lists = AbstractGroupDialog.getListsPanel(owner);
        JPanel filters = AbstractGroupDialog.getFilterEditor(owner);
        if (lists != null) {
            size = max(size, lists.getPreferredSize());
        }
        if (filters != null) {
            size = max(size, filters.getPreferredSize());
        }
        return size;
    }

    private static Dimension max(Dimension a, Dimension b) {
        return new Dimension(Math.max(a.width, b.width), Math.max(a.height, b.height));
    }
}
