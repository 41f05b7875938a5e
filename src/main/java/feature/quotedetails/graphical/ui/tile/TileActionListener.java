/*
 * When an action fires, opens trading for the host's current instrument by its contract id, and
 * does nothing when Contract2.isNull reports no instrument.
 */
package feature.quotedetails.graphical.ui.tile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TileActionListener implements ActionListener {

    final TileHost owner;

    TileActionListener(TileHost host) {
        owner = host;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        jclient.Contract2 instrument = owner.currentInstrument();
        if (!jclient.Contract2.isNull(instrument))
            ExpiryFilter.session().getTrading().open(
                    false, null, instrument.getContractId());
    }
}
