package feature.date;

import java.util.TimeZone;

import javax.swing.JComboBox;

/**
 * The zone callback used when the caller names none: once the market zones are in, the first one
 * is selected unless the user already picked one.
 */
public class MarketplaceReimportCallback implements ZoneCallback {

    @Override
    public void onZonesLoaded(String conId, JComboBox<TimeZone> box) {
        if (box.getSelectedIndex() < 0 && box.getItemCount() > 0) {
            box.setSelectedIndex(0);
        }
    }
}
