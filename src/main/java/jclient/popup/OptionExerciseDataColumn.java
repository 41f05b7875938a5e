package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Stores the P&L column option when its check box is toggled. */
class OptionExerciseDataColumn implements ActionListener {

    private final PnLColumnMenuItem item;

    OptionExerciseDataColumn(PnLColumnMenuItem item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PnLColumnMenuItem.appContext().getConfig().getColumnSettings().setPnLColumnOption(item.isSelected());
    }
}
