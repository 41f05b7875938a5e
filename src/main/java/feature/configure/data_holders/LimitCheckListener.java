package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The limit check box of the data options: the count field is editable only while it is checked.
 */
class LimitCheckListener implements ActionListener {
    final DataOptionsPanel panel;
    final RssSourcesPanel owner;

    LimitCheckListener(DataOptionsPanel panel, RssSourcesPanel owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DataOptionsPanel.refreshIntField(panel);
    }
}
