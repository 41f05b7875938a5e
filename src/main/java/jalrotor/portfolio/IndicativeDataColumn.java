package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the source model choice of the move dialog: shows the position held under the
 * chosen model and its average price.
 */
class IndicativeDataColumn implements ActionListener {
    final MovePositionDialog dialog;

    IndicativeDataColumn(MovePositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSourceSelected();
    }
}
