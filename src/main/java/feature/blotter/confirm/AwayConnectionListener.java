package feature.blotter.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The away marker of the filter overlay: a click turns the view to the away connections' tickets. */
class AwayConnectionListener implements ActionListener {
    final ComboPopupOverlayPanel owner;

    AwayConnectionListener(ComboPopupOverlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TicketFilterOverlayModel model = ComboPopupOverlayPanel.getModel(owner);
        model.onAwaySelected();
        model.updateView();
    }
}
