package feature.configure.data_holders.sound;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the selected profile to every sound row of the table.
 */
class ApplyProfileAction extends AbstractAction {

    final SoundProfilePanel panel;
    final SoundTableModel model;

    ApplyProfileAction(SoundProfilePanel panel, String text, SoundTableModel model) {
        super(text);
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        model.applyToRows();
    }
}
