package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choice of the market data unit of a blotter filter panel: the fields are enabled for the mode
 * and the input is checked again.
 */
class SelectionHandler implements ActionListener {

    final BlotterFilterPanel owner;

    SelectionHandler(BlotterFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateEnabledState();
        BlotterFilterPanel.requestRevalidation(owner);
    }
}
