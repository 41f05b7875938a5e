package allocation.profiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JList;

import advisor.DataListModel;
import advisor.ListEditorPanel;

/** Move-up action: the selected entry swaps places with the one above it. */
class MoveUpListener implements ActionListener {
    final ProfilePanel panel;

    MoveUpListener(ProfilePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        move(panel, -1);
    }

    /** Moves the selected entry by step (-1 up, 1 down), keeping it selected; nothing happens at either end. */
    static void move(ProfilePanel panel, int step) {
        ListEditorPanel presenter = ProfilePanel.presenterOf(panel);
        if (presenter == null) {
            return;
        }
        JList list = ProfilePanel.listOf(panel);
        int from = list.getSelectedIndex();
        DataListModel model = presenter.getFirstModel();
        Vector items = model.getSource().getItems();
        int to = from + step;
        if (from < 0 || from >= items.size() || to < 0 || to >= items.size()) {
            return;
        }
        Collections.swap(items, from, to);
        model.refresh();
        list.setSelectedIndex(to);
        list.ensureIndexIsVisible(to);
    }
}
