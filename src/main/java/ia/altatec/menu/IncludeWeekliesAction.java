package ia.altatec.menu;

import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class IncludeWeekliesAction implements ActionListener {
    final JCheckBoxMenuItem checkBox;
    final AltaTecPanel model;

    IncludeWeekliesAction(JCheckBoxMenuItem checkBox, AltaTecPanel model) {
        this.checkBox = checkBox;
        this.model = model;
    }

    /**
     * The config is read back rather than the check box. Weeklies are shown only if enabling took
     * effect, and unchecking refreshes the view without them.
     */
    @Override public void actionPerformed(ActionEvent e) {
        boolean checked = checkBox.isSelected();
        model.getContent().getKeysConfig().setWeekliesEnabled(checked);
        if (!checked || model.getContent().getKeysConfig().isWeekliesEnabled()) {
            model.fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
        }
    }
}
