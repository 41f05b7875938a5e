package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the destination model choice of the move dialog: shows the position held under the
 * chosen model.
 */
class DateFormatContext implements ActionListener {
    final MovePositionDialog dialog;

    DateFormatContext(MovePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onDestinationSelected();
    }
}
